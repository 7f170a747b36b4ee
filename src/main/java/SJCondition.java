/**
 * Execution control: a single predicate polled to decide whether the flow may continue.
 */
interface SJCondition {

    //  Ablaufsteuerung zum Einhalten von Ausführungsbedingungen:
    //=====================================================
    public boolean IsTrue();

}
