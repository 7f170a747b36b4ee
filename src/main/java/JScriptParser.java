import java.io.PrintStream;

/**
* This class parses a JScript source file. <P>
* 
*/
public class JScriptParser extends JSbxBase implements JScriptTokenInterface {
	//das Interface, von dem der Parser die Tokens erhaelt
	private JScriptTokenInterface aTokenInterface;

	//der Compiler, der den Parser uebergeordnet ist
	private JScriptCompiler aCompiler;

	//eine Instanz des ExpressionParsers
	private JScriptExprParser aExprParser;

	//das Listen Objekt fuer die Fehler-Meldungen
	private JScriptErrorLog aErrorLog;
	
	//das Stack-Object fuer die Parser-Struct-Items
	JSbxStack aStructLevelStack;
	
	//das Parameter-Objekt fuer die CodeGenerierung
	private JScriptCodeGenParam aCodeGenParam;
	
	//soll waehrend dem Parsen Code generiert werden,
	//ansonsten wird nur geparst
	boolean bGenCode;
	
	//auf welches Module-Object bezieht sich das Parsing
	private JScriptModule aModule;

	//der Zwischen-Speicher fuer die globalen Variablen-Namen
	//der Parser traegt die Namen der globalen Variablen zusaetzlich
	//in diesen Vector ein!!!
	//(globale und Funktions-lokale Variablen werden in unterschiedlichen
	//Vectoren verwaltet!)
	private JSbxVector aGlobalVarVector;
	
	//das Code-Block Objekt, das mit Daten gefuellt wird
	private JScriptCodeBlock aCodeBlock;

	//wenn dieser Wert true ist, wird ein ; erwartet
	private boolean bEndOfStmtExpected;

	//Flag, das angibt, ob in einer Function geparsed wird
	private boolean bInFunction;

	//das Function-Object, das mit Daten gefuellt wird,
	//nachdem es mit dem Bezeichner angelegt wurde
	//es dient gleichzeitig als Flag fuer bInFunction
	private JScriptMethod pFunctionObject;

	//Flag das angibt, ob der Parser als Teil von
	//eval laeuft
	private boolean bInEval;
	
	//Flag, das Debug-Code generieren laesst (ON) oder nicht
	private boolean bDebugCode;
	
	//Flag, das waehrend des Parsing den Quellcode in PCodes
	//wandelt, der nachher mit der print-Anweisung ausgegeben
	//werden kann
	private boolean bSourceAsPCode;
	
	//auf welchem Stream Ausgaben durchgefuehrt werden sollen
	private PrintStream aDebugOutStream;
	
	//die aktuelle Position des anstehenden Tokens
	private JScriptTokenPosition aActualTokenPos;
	
	//die aktuelle Position des Debug-Steps
	private JScriptTokenPosition aDebugStepPos;

	//die aktuelle Position des Statements
	private JScriptTokenPosition aStatementPos;

	//der Quellcode eines Statements, wenn bSourceAsPCode
	//gesetzt ist
	private String aSourceCodeStr;

	//TestAusgaben ziehen
	private boolean bDumpParsing;
	
	/**
	* setzt das Interface, von dem die Tokens geholt werden
	* @param aIface Objekt, das das Interface kapselt
	* <P>
	* 
	*/
	public void SetTokenInterface(JScriptTokenInterface aIface) {
		aTokenInterface = aIface;
		}

	/**
	* setzt das Logger-Objekt
	* @param aErrorLogObject das Logger-Objekt
	* <P>
	* 
	*/
	public void SetErrorLog(JScriptErrorLog aErrorLogObject) {
		aErrorLog = aErrorLogObject;
		}

	/**
	* liefert das Struct-Level-Stack-Object zurueck
	* @return das Stack-Object
	* <P>
	* 
	*/
	JSbxStack GetStructLevelStack() { return aStructLevelStack; }
	
	/**
	* liefert das CodeGenParam-Object zurueck
	* @return das Object
	* <P>
	* 
	*/
	private JScriptCodeGenParam GetCodeGenParam() { return aCodeGenParam; }
	
	/**
	* wird ein true uebergeben, generiert der Parser Code,
	* ansonsten parsed er nur
	* <P>
	* @param bGenCodeFlag soll der Parser Code generieren
	* 
	*/
	public void SetGenCodeFlag(boolean bGenCodeFlag) {
		// The field and the CodeGenParam copy must stay in step; ParserAddCode reads the field.
		bGenCode = bGenCodeFlag;
		if (aCodeGenParam != null) {
			aCodeGenParam.SetGenCodeFlag(bGenCodeFlag);
			}
		}
	
	//die Methode liefert das Code-Block-Object zurueck
	private JScriptCodeBlock GetCodeBlock() { return aCodeBlock; }
	
	//die Methode setzt das Code-Block-Object
	private void SetCodeBlock(JScriptCodeBlock aCodeBlockObject) {
		// The CodeGenParam must point to the same block that ParserAddCode writes to.
		aCodeBlock = aCodeBlockObject;
		if (aCodeGenParam != null) {
			aCodeGenParam.SetCodeBlock(aCodeBlock);
			}
		}
	
	/**
	* Debug-Modus aktivieren<BR>
	* setzt die beiden Flags
	* bSourceAsPCode und bDebugCode
	* <P>
	* @param bSourceAsPCodeFlag Flag aktiviert das Speichern des Quellcodes als PCode
	* @param bDebugCodeFlag Flag aktiviert die Erzeugung von Debug-Code
	* @param aOutPrintStream Stream auf den die Debug-Informationen geschrieben werden
	* 
	*/
	public void SetDebug(boolean bSourceAsPCodeFlag,boolean bDebugCodeFlag,
								PrintStream aOutPrintStream) {
		bSourceAsPCode = bSourceAsPCodeFlag;
		bDebugCode = bDebugCodeFlag;
		aDebugOutStream = aOutPrintStream;
	}

	//Quellcode-String loeschen
	private void ClrSourceStr() {
		aSourceCodeStr = "";
		aStatementPos = null;
	}
	
	//Quellcode String in den Code-Block stellen
	//und buffer loeschen
	private void AddSourceCode() {
		if (bSourceAsPCode && bGenCode) {
			ParserAddCode(new JSP_DebugSourceItem(aSourceCodeStr));
			ClrSourceStr();
			}
		}
	
	//Quellcode String in den Code-Block stellen
	//und buffer loeschen
	private void SetSourceCode(int nPCodePos) throws JSbxExceptionBase {
		if (bSourceAsPCode && bGenCode && nPCodePos >= 0) {
			ParserSetCode(nPCodePos,new JSP_DebugSourceItem(aSourceCodeStr));
			ClrSourceStr();
			}
		}
	
	//es wird festgehalten, an welcher Stelle der SourceCode-String
	//in den Code-Block eingebaut werden muss
	//wird diese Werte benoetigt, muss die Methode
	//SetSourceCode() gestellt werden
	private int GetSourceCodePC() throws JSbxExceptionBase {
		int nPCodePos = -1;
		if (bSourceAsPCode && bGenCode) {
			// Reserves an empty slot. Returns -1 when source recording is off, and SetSourceCode
			// skips negative positions.
			nPCodePos = ParserAddCode(null);
			}
		return nPCodePos;
		}
	
	//an dieser Stelle einen Debug-Step-Code einfuegen
	private void AddDebugStepCode() {
		AddDebugStepCode(aDebugStepPos);
		ClrDebugStepPos();
		}

	//an dieser Stelle einen Debug-Step-Code einfuegen
	//basierend auf einem uebergebenen Position-Objekt
	private void AddDebugStepCode(JScriptTokenPosition aPosition) {
		if (bDebugCode && bGenCode) {
			ParserAddCode(new JSP_DebugStep(aPosition));
			}
		}
	
	//es wird festgehalten, an welcher Stelle der DebugStep-Code
	//in den Code-Block eingebaut werden muss
	//wird diese Werte benoetigt, muss die Methode
	//SetDebugStepCode() gestellt werden
	private int GetDebugStepPC() throws JSbxExceptionBase {
		int nPCodePos = -1;
		if (bDebugCode && bGenCode) {
			// -1 is returned only when these flags are off, and SetDebugStepCode writes only when
			// they are on, so -1 is never written.
			nPCodePos = ParserAddCode(null);
			}
		return nPCodePos;
		}
	
	//setzt den DebugStep-Code an der vorgemerkten Stelle
	//in den Code-Block
	private void SetDebugStepCode(int nPCodePos) throws JSbxExceptionBase {
		SetDebugStepCode(nPCodePos,aDebugStepPos);
		ClrDebugStepPos();
		}
	
	//Verhaelt sich wie die erste SetDebugStepCode aber
	//arbeitet mit einem uebergebenen Positions-Object
	private void SetDebugStepCode(int nPCodePos,JScriptTokenPosition aPosition) throws JSbxExceptionBase {
		if (bDebugCode && bGenCode) {
			ParserSetCode(nPCodePos,new JSP_DebugStep(aPosition));
			}
		}
	
	//loescht die aDebugStepPos
	private void ClrDebugStepPos() {
		aDebugStepPos = null;
		}

	//einmalige Erzeugung des JSP_ClrExpStack
	private final static JSP_ClrExpStack aJSP_ClrExpStack = new JSP_ClrExpStack();
	
	//einmalige Erzeugung des JSP_EvalClrExpStack
	private final static JSP_EvalClrExpStack aJSP_EvalClrExpStack = new JSP_EvalClrExpStack();
	
	//Code zum Loeschen des ExpressionStacks in den
	//Code-Block stellen
	private void GenClrExpStack() {
		// Inside eval a distinct clear code is emitted. Both clear codes are single shared
		// instances added at every site.
		if (bInEval) {
			ParserAddCode(aJSP_EvalClrExpStack);
			}
		else {
			ParserAddCode(aJSP_ClrExpStack);
			}
		}
	
	/**
	* Konstruktor
	* @param aCompilerObject das Parent-Objekt vom Typ Compiler
	* <P>
	*
	*/
	public JScriptParser(JScriptCompiler aCompilerObject) {
		//Variablen initialisieren
		Init();
		//Parent setzen
		aCompiler = aCompilerObject;
		//TokenInterface und Errorlog vom Compiler holen
		//alternativ koennen beides Methoden im Parser gesetzt werden
		aTokenInterface = aCompiler.GetTokenInterface();
		aErrorLog = aCompiler.GetErrorLog();
		bDumpParsing = false;
		}
		
	//Initialisierung der Parser-Attribute
	//wird nur einmal aufgerufen; ein Reset geschieht ueber die Init-Parsing-Methode
	private void Init() {
		aCodeGenParam = new JScriptCodeGenParam();
		aStructLevelStack = new JSbxStack(10);
		//Objekt, in das die akuelle Position der Tokens gestellt wird
		aActualTokenPos = new JScriptTokenPosition();
		//Expression_Parser initialisieren
		aExprParser = new JScriptExprParser(this,aErrorLog);
		bSourceAsPCode = false;
		bDebugCode = false;
		bDumpParsing = false;
		}
		
	
	//Initialisierung von Attributen der Parsing-Klasse
	//vor jedem Parsen-Lauf
	private void InitParsing() {
		//stellt Wert fuer ;-Parsing ein
		bEndOfStmtExpected = false;
		//Function-Object zuruecksetzen
		pFunctionObject = null;
		
		bInEval = false;
		//den DebugStep-Position leeren
		aDebugStepPos = null;
		//die StatementPosition ebenfalls
		aStatementPos = null;
		//den aSourceCodeStr ebenfalls initialisieren
		ClrSourceStr();
		aModule = null;
		aGlobalVarVector = null;
		}
	
	//generiert aus der Laufzeitparameter und einer JScriptException
	//eine JScriptParserException und wirft sie
	void ParserError(JSbxExceptionBase pSbxException) throws JScriptParserException {
		JScriptParserException aParserException;
		String aMsg;
		JScriptTokenPosition aErrorPos;
		String aPos = " --> Position:";
		
		// A tokenizer exception's own position takes precedence. Otherwise the current token
		// position is reported.
		aErrorPos = aActualTokenPos;
		if (pSbxException instanceof JScriptTokenizerException) {
			aErrorPos = ((JScriptTokenizerException)pSbxException).GetErrorPosition();
			}
		if (aErrorPos != null) {
			aPos = aPos + " line= " + aErrorPos.GetLine();
			aPos = aPos + " col.= " + aErrorPos.GetCol();
			}
		else {
			aPos = aPos + " ???";
			}

		aMsg = pSbxException.getMessage();
		// aDebugOutStream must be set through SetDebug before any error is reported, because the
		// message is always printed.
		aDebugOutStream.println(aMsg + aPos);
		if (!(pSbxException instanceof JScriptParserException)) {
			// Other exceptions are wrapped with code 0. Parser exceptions are rethrown unchanged,
			// except that a tokenizer exception without a position gets the current one.
			aParserException = new JScriptParserException(0,pSbxException.getMessage(),aErrorPos);
			throw aParserException;
			}
		else {
			if (pSbxException instanceof JScriptTokenizerException) {
				JScriptTokenizerException aTokenizerException = (JScriptTokenizerException)pSbxException;
				if (aTokenizerException.GetErrorPosition() == null) {
					aTokenizerException.SetErrorPosition(aActualTokenPos);
					}
				}
			
			throw (JScriptParserException) pSbxException;
			}
		}


	/**
	* Ermoeglicht das direkte Hinzufuegen von PCode-Items im
	* ablaufenden Parsing-Vorgang
	* @param aPCodeItem das aktuelle PCode-Item
	* <P>
	* @return die Position, an der der PCode gespeichert wurde
	* 
	*/
	public int ParserAddCode(JScriptPCode aPCodeItem) {
		// Without code generation nothing is stored and 0 is returned, so slot positions carry no
		// meaning in parse-only mode.
		if (bGenCode) {
			return GetCodeBlock().AddCode(aPCodeItem);
			}
		else {
			return 0;
			}
		}


	/**
	* Ermoeglicht das direkte Setzen von PCode-Items an einer
	* Position im ablaufenden Parsing-Vorgang
	* @param nCodeAdress die Position, an der der PCode gesetzt wird
	* @param aPCodeItem das aktuelle PCode-Item
	* <P>
	* 
	*/
	public void ParserSetCode(int nCodeAdress,JScriptPCode aPCodeItem) throws JSbxExceptionBase {
		if (bGenCode) {
			GetCodeBlock().SetPCode(nCodeAdress,aPCodeItem);
			}
		}


	/**
	* Start des Parsing-Vorganges
	* Die Methode ist der Einstieg in den Code-Block Parsing-Vorgang.
	* <P>
	* @param aModuleObject das Laufzeitobjekt, in dem die relevanten
	* Informationen abgelegt werden sollen (Code-Block, Name-Liste,
	* Objekt-Liste)
	* @param bGenCodeFlag Flag, ob der Parser Code generiert, oder die
	* Quelldatei nur parsed
	* 
	*/
	public void ParseModule(JScriptModule aModuleObject,
									boolean bGenCodeFlag)
				throws JScriptParserException {
		//Flags vom Parser zuruecksetzen
		InitParsing();
		//Module-Objekt in eigene Variable stellen
		aModule = aModuleObject;
		//globalen Variablen-Vector anlegen
		aGlobalVarVector = new JSbxVector();
		
		// The code block is set before the flag, so SetGenCodeFlag and ParserAddCode act on this
		// module's block.
		SetCodeBlock(aModule.GetCodeBlock());
		SetGenCodeFlag(bGenCodeFlag);
		//Hauptroutine des Parsers starten
		ParseAll();
		
		//Variablen-Liste erzeugen
		int nSize = aGlobalVarVector.GetSize();
		// With no global var declared, SetGlobalVarList is not called.
		if (nSize > 0) {
			String[] aNameList = new String[nSize];
			for (int i = 0; i < nSize; i++) {
				aNameList[i] = (String)aGlobalVarVector.Get(i);
				}
			aModule.SetGlobalVarList(aNameList);
			}
		//globalen Variablen-Vector loeschen
		aGlobalVarVector = null;
		}


	/**
	* setzt das Module-Object und das Funktions-Object
	* Diese Parameter sind notwendig, um mit einem Parser-Lauf zur
	* Laufzeit (durch Execute, eval) den Code in die
	* entsprechenden Objekte zu stellen
	* <P>
	* @param aModuleObject das Module-Laufzeitobjekt
	* @param aCodeBlock das Code-Block Objekt, in das Parse-Code gestellt wird
	* @param aFunctionObject das Funktions-Laufzeitobjekt
	* @param bFlagInEval handelt es sich um einen Evaluate-Lauf
	* 
	*/
	public void RuntimeParse(JScriptModule aModuleObject,
							JScriptCodeBlock aCodeBlock,
							JScriptMethod aFunctionObject,
							boolean bFlagInEval)
							throws JScriptParserException {
		//Flags vom Parser zuruecksetzen
		InitParsing();
		//Module-Objekt in eigene Variable stellen
		aModule = aModuleObject;

		//Funktions-Object setzen
		//dazu muss immer das aktuelle pFunctionObject gesichert und
		//nachher wieder gesetzt werden
		JScriptMethod pOldFunctionObject;
		pOldFunctionObject = pFunctionObject;
		pFunctionObject = aFunctionObject;
		//das Flag in Eval muss ebenfalls gesichert werden
		boolean bOldInEval;
		bOldInEval = bInEval;
		bInEval = bFlagInEval;

		SetCodeBlock(aCodeBlock);
		//es wird immer Code generiert
		SetGenCodeFlag(true);
		//Hauptroutine des Parsers starten
		ParseAll();
		
		//der Methode mitteilen, dass die lokalen Variablen definiert sind
		if (pFunctionObject != null) {
			// The passed method is told after parsing that its locals are complete. ParseFunction
			// does the same for functions defined in a module.
			pFunctionObject.LocalVarDefFinished();
			}

		//Parameter restaurieren
		pFunctionObject = pOldFunctionObject;
		bInEval = bOldInEval;
		}


	/**
	* Hauptmethode des Parsing-Vorganges. Es werden alle Statements
	* des Textes geparsed, das Erzeugen von Code
	* wird ueber ein Flag gesteuert.
	* <P>
	* 
	*/
	public void ParseAll() throws JScriptParserException {
		//das eigentliche Parsing muss in ein try/catch gefasst
		//werden, um alle catchable Exceptions abzufangen
		try {	
			// ParseStatement returns false at end of input, after emitting Stop, or when a nested
			// keyword or block statement returns false.
			while (ParseStatement()) {
				}
			}
		catch (JSbxExceptionBase aSbxException) {
			ParserError(aSbxException);
			} 
		}


	/**
	* Einstieg um ein Statement einer JavaScript-Quelldatei zu parsen
	* <P>
	* @return ein boolsches true, wenn weiterer Code folgt, false - wenn kein
	* weiterer Quellcode folgt.
	* 
	*/
	public boolean ParseStatement() 
		throws JScriptParserException, JSbxExceptionBase {
		boolean bMoreCode;
		JScriptToken nxToken;
		JScriptParserExpression aExpr;
		//auf true vorbelegen
		bMoreCode = true;

		//der DebugStepPos-String muss geloescht werden
		ClrDebugStepPos();
		nxToken = PeekToken();
		//wenn kein Token mehr folgt, wird ein Stop-Code erzeugt
		//und false zurueckgegeben
		if (nxToken == null) {
			ParserAddCode(new JSP_Stop());
			return false;
			}

		//wenn gerade ein ; erwartet wird
		//wird dieser Fall zuerst bearbeitet
		if (bEndOfStmtExpected) {
			// The flag is still set only when the previous expression statement was followed by
			// neither a semicolon nor a line break. The check must run before any token of the new
			// statement is consumed.
			throw new JScriptParserException(JScriptParserException.JSE_MISSING_SEMICOLON, aActualTokenPos);
			}
	
		//print oder nop Kommando? (Identifier)
		if ((nxToken.GetType() == JScriptToken.JSTT_IDENTIFIER) &&
				(nxToken.GetString().equalsIgnoreCase("print") ||
				(nxToken.GetString().equalsIgnoreCase("nop")))) {
			//Print-Kommando?
			if (nxToken.GetString().equalsIgnoreCase("print")) {
				//naechstes Token holen
				try {
					// A tokenizer error while skipping print or nop is ignored.
					NextToken();
					}
				catch (JScriptTokenizerException aTokExcept) {
					}
				//nachfolgenden Ausdruck parsen
				aExpr = null;
				aExpr = ParseExpression(true);
				TestForEOS(false);

				//erst das Quellcode-Snippet einfuegen
				AddSourceCode();
				//und natuerlich auch den DebugStep-Code
				AddDebugStepCode();

				//Code fuer den Ausdruck generieren
				if (aExpr != null) {
					aExpr.GenerateCode(GetCodeGenParam());
					}
				else {
					//kein Text angegeben?
					//statt null einen leeren String ausgeben
					ParserAddCode(new JSP_StringConst(""));
					}
				ParserAddCode(new JSP_Print(aDebugOutStream));
				}
	
			//nop-Kommando?
			if (nxToken.GetString().equalsIgnoreCase("nop")) {
				//naechstes Token holen
				try {
					NextToken();
					}
				catch (JScriptTokenizerException aTokExcept) {
					}
				//einfach einen NOP-Code generieren
				ParserAddCode(new JSP_Nop());
				}
			}
		else {
			//ELSE kein Print-, Nop-Kommando
			//weitere Befehle erkennen: if, while, function u.s.w.
			//new und this werden als Ausdruck behandelt
			if ((nxToken.GetType() == JScriptToken.JSTT_KEYWORD) &&
							(nxToken.GetID() != JScriptTokenizer.JST_THIS) &&
							(nxToken.GetID() != JScriptTokenizer.JST_NEW)) {
				bMoreCode = ParseKeywordStatement();
				TestForEOS(false);
				}
			else {
				//Block-Statement?
				//{ ... } Block gefunden?
				if (nxToken.GetType() == JScriptToken.JSTT_SPECIAL_CHAR) {
					//leeres Statement ;
					if (nxToken.GetID() == JScriptTokenizer.JST_END_OF_STMT) {
						try {
							NextToken();
							}
						catch (JScriptTokenizerException aTokExcept) {
							}
						}
					//kein leeres Statement
					//geschweifte Klammer auf ist zu erwarten
					else {
						if (nxToken.GetID() != JScriptTokenizer.JST_START_BLOCK) {
							throw new JScriptParserException(JScriptParserException.JSE_SYNTAX_ERROR, aActualTokenPos);
							}
						//Block-Anweisung
						bMoreCode = ParseBlock(false);
						TestForEOS(false);
						}
					}	
				else {
					//kein Keyword, kein Block-Start
					//es bleibt nur noch ein Expression-Statement uebrig	
						
					bEndOfStmtExpected = true;
					aExpr = null;
					aExpr = ParseExpression();
					if (aExpr == null) {
						throw new JScriptParserException(JScriptParserException.JSE_STATEMENT_EXPECTED, aActualTokenPos);
						}
					TestForEOS(false);
					//erst das Quellcode-Snippet einfuegen
					AddSourceCode();
					//und natuerlich auch den DebugStep-Code
					AddDebugStepCode();
					
					//INC/DEC optimieren
					GetCodeGenParam().SetFlag_OptimizeIncDec(true);
					aExpr.GenerateCode(GetCodeGenParam());
					GetCodeGenParam().SetFlag_OptimizeIncDec(false);
					//Code schreiben: Expression-Stack loeschen
					GenClrExpStack();
					}
				}
			}
			
		return bMoreCode;
		}


	//liegt ein Keyword-Statement vor, wird diese behandelt
	//		
	//es wurde erkannt, dass ein Statement folgt,
	//das mit einem Keyword beginnt
	//es wird gleich das Token geholt
	private boolean ParseKeywordStatement()
		throws JSbxExceptionBase {
		boolean bMoreCode;
		JScriptToken nxToken;
		bMoreCode = true;

		//Keyword holen
		//das Token wird hier geholt!!!
		nxToken = NextToken();

		switch (nxToken.GetID()) {
			//var
			case JScriptTokenizer.JST_VAR:
				bMoreCode = ParseVar();
				// The last var item leaves its value on the stack; it is cleared here.
				GenClrExpStack();
				break;
			//function
			case JScriptTokenizer.JST_FUNCTION:
				bMoreCode = ParseFunction();
				break;
			//while
			case JScriptTokenizer.JST_WHILE:
				bMoreCode = ParseWhile();
				break;	
			//for
			case JScriptTokenizer.JST_FOR:
				bMoreCode = ParseFor();
				break;
			//with
			case JScriptTokenizer.JST_WITH:
				bMoreCode = ParseWith();
				break;
			//if
			case JScriptTokenizer.JST_IF:
				bMoreCode = ParseIf();
				break;
			//else
			case JScriptTokenizer.JST_ELSE:
				bMoreCode = ParseElse();
				break;
			//delete
			case JScriptTokenizer.JST_DELETE:
				bMoreCode = ParseDelete();
				break;
			//return
			case JScriptTokenizer.JST_RETURN:
				bMoreCode = ParseReturn();
				break;
			//break
			case JScriptTokenizer.JST_BREAK:
				bMoreCode = ParseBreak();
				break;
			//continue
			case JScriptTokenizer.JST_CONTINUE:
				bMoreCode = ParseContinue();
				break;

			default:
				throw new JScriptParserException(JScriptParserException.JSE_IDENTIFIER_IS_RESERVED_WORD, aActualTokenPos);
			}
		return bMoreCode;
		}

	//Parst ein Break-Statement
	private boolean ParseBreak()
		throws JSbxExceptionBase {
		
		boolean bMoreCode = true;
			
		//erst das Quellcode-Snippet einfuegen
		AddSourceCode();
		//und natuerlich auch den DebugStep-Code
		AddDebugStepCode();
		
		//Code-Parsing Flag
		if (bDumpParsing) {
			aDebugOutStream.println("ParseBreak()");
			}
		//die Parser-StructItems aus dem Stack holen
		JScriptParserStructItem pTmp;
		// Peek takes the innermost open loop, so break always leaves the innermost for or while. A
		// null top means no loop is open and is rejected with 2005.
		pTmp = (JScriptParserStructItem)GetStructLevelStack().Peek();
		if (pTmp == null) {
			throw new JScriptParserException(JScriptParserException.JSE_BREAK_OUTSIDE_LOOP, aActualTokenPos);
			}
		//Platzhalter fuer den Break-Sprung einfuegen
		if (this.bGenCode) {
			pTmp.AddBreak(ParserAddCode(null));
			}

		return bMoreCode;
		}
		
	//Parst ein Continue-Statement
	private boolean ParseContinue()
		throws JSbxExceptionBase {
		
		boolean bMoreCode = true;
			
		//erst das Quellcode-Snippet einfuegen
		AddSourceCode();
		//und natuerlich auch den DebugStep-Code
		AddDebugStepCode();
		
		//Code-Parsing Flag
		if (bDumpParsing) {
			aDebugOutStream.println("ParseContinue()");
			}
		//die Parser-StructItems aus dem Stack holen
		JScriptParserStructItem pTmp;
		pTmp = (JScriptParserStructItem)GetStructLevelStack().Peek();
		if (pTmp == null) {
			throw new JScriptParserException(JScriptParserException.JSE_CONTINUE_NOT_IN_LOOP, aActualTokenPos);
			}
		//Platzhalter fuer den Continue-Sprung einfuegen
		if (this.bGenCode) {
			pTmp.AddContinue(ParserAddCode(null));
			}

		return bMoreCode;
		}
		
	//Parst ein Delete-Statement
	private boolean ParseDelete()
		throws JSbxExceptionBase {
		JScriptParserExpression	aExpr;
			
		//es wird festgehalten, an welcher Stelle der SourceCode bzw.
		//der DebugStep-Code
		//in den Code-Block eingebaut werden muss
		int nSourceCodePos,nDebugPos;
		// Both slots are reserved before any code of the operand, so the source and step items
		// come first even though their text is complete only after the operand is parsed.
		nSourceCodePos = GetSourceCodePC();
		nDebugPos = GetDebugStepPC();

		aExpr = null;
		//der nachfolgende Expression-Ausdruck muss obligatorisch sein
		bEndOfStmtExpected = true;
		//gleich ein TestForEOS
		TestForEOS(false);
		//dann versuchen den Term zu erreichen
		if (bEndOfStmtExpected) {
			aExpr = ParseExpression();
			}

		if (aExpr != null) {
			aExpr.GenerateCode(GetCodeGenParam());
			ParserAddCode(new JSP_Delete());
			//Source-Code-Item einfuegen
			SetSourceCode(nSourceCodePos);
			//und dann auch den DebugStep-Code setzen
			SetDebugStepCode(nDebugPos);
			}
		else {
			throw new JScriptParserException(JScriptParserException.JSE_SYNTAX_ERROR, aActualTokenPos);
			}
		return true;
		}
		
	//Parst ein else-Statement
	private boolean ParseElse()
		throws JSbxExceptionBase {
		//didn't expect an else
		throw new JScriptParserException(JScriptParserException.JSE_ELSE_WITHOUT_IF, aActualTokenPos);
		}
		
	//Parst ein For-Statement
	private boolean ParseFor()
		throws JSbxExceptionBase {
		
		if (bDumpParsing) {
			aDebugOutStream.println("ParseFor()");
			}
				
		JScriptParserStructItem pTmp;
		boolean bIsForIn;
		
		// Emitted layout of the counting form: init code, a stack clear, then the loop start with
		// its debug step and the condition (or true), a JmpIfFalse slot, the body, the third
		// expression with its own step and clear, a Jmp to the loop start, and the exit. The
		// for-in form replaces the condition with the object expression. It puts InitForIn before
		// the loop start and NextForIn after it, and adds ClrForIn behind the exit.
		TestForLParam(true);

		//der erste Ausdruck (Initialisierung)
		JScriptParserExpression aExpr1 = null;
		//der zweite Ausdruck (Bedingung bzw. Objekt bei ForIn)
		JScriptParserExpression aExpr2 = null;
		//der dritte Ausdruck (nur fuer For-Statements)
		JScriptParserExpression aExpr3 = null;

		//Position im Sourcecode nach dem ( merken
		int nSourceCodePos = GetSourceCodePC();

		//Flag, ob ein Initialisierungs-Teil gefunden wurde
		boolean bInitFound = false;

		JScriptToken nxToken;
		nxToken = PeekToken();
		
		// A var in the header is parsed as a full var statement, so "for (var i = 0, j = 1; ...)"
		// declares both names. The value left by the last item is cleared below for the counting
		// form only.
		if ((nxToken != null) && (nxToken.GetID() == JScriptTokenizer.JST_VAR)) {
			NextToken();
			ParseVar();
			bInitFound = true;
			}
		else {
			aExpr1 = ParseExpression();
			if (aExpr1 != null) {
				AddDebugStepCode();
				GetCodeGenParam().SetFlag_ExpressionInForInStatement(true);
				aExpr1.GenerateCode(GetCodeGenParam());
				GetCodeGenParam().SetFlag_ExpressionInForInStatement(false);
				bInitFound = true;
				}
			}

		//nach dem Initialisierungs-Teil folgt in oder ;
		nxToken = NextToken();
		if (nxToken == null) {
			throw new JScriptParserException(JScriptParserException.JSE_UNEXPECTED_EOS, aActualTokenPos);
			}

		ClrDebugStepPos();

		//aDebugStepPos des dritten Ausdrucks wird gesichert
		JScriptTokenPosition aTmpPos = null;

		//Flag, ob in einem ForIn gegangen wird
		bIsForIn = false;

		//Startadresse der Schleife
		int nLoopStartPC;

		//in
		if (nxToken.GetID() == JScriptTokenizer.JST_IN) {
			bIsForIn = true;
			// "for (in obj)" with neither a var nor an init expression is rejected.
			if (!bInitFound) {
				throw new JScriptParserException(JScriptParserException.JSE_EXPRESSION_EXPECTED, aActualTokenPos);
				}
			//eine Expression muss folgen
			aExpr2 = ParseExpression();
			if (aExpr2 == null) {
				throw new JScriptParserException(JScriptParserException.JSE_EXPRESSION_EXPECTED, aActualTokenPos);	
				}
			aExpr2.GenerateCode(GetCodeGenParam());
			//InitForIn-Code generieren
			ParserAddCode(new JSP_InitForIn());
			//NextForIn-Code hinstellen
			nLoopStartPC = GetCodeBlock().GetNextCodePos();
			pTmp = new JScriptParserStructItem(JScriptTokenizer.JST_IN);
			AddDebugStepCode();
			ParserAddCode(new JSP_NextForIn());
			}
		else {
			if (nxToken.GetID() != JScriptTokenizer.JST_END_OF_STMT) {
				throw new JScriptParserException(JScriptParserException.JSE_SEMICOLON_EXPECTED, aActualTokenPos);
				}
			if (bInitFound) {
				GenClrExpStack();
				}

			nLoopStartPC = GetCodeBlock().GetNextCodePos();
			pTmp = new JScriptParserStructItem(JScriptTokenizer.JST_FOR);

			aExpr2 = ParseExpression();
			
			// The counting form requires a semicolon after the condition. The first semicolon was
			// already consumed as nxToken above.
			TestForEOS(true);

 			AddDebugStepCode();
 			if (aExpr2 != null) {
				aExpr2.GenerateCode(GetCodeGenParam(),true);
 				}
			else {
 				//ohne Bedingung laeuft die Schleife immer
 				ParserAddCode(new JSP_BoolConst(true));	
 				}

			aExpr3 = ParseExpression();
			
			//das DebugStepItem des dritten Ausdrucks erst spaeter setzen
			if (aDebugStepPos != null) {
				// Cloned because aDebugStepPos is cleared while the body is parsed. The saved span
				// is emitted after the body, where this expression's code goes.
				aTmpPos = (JScriptTokenPosition)aDebugStepPos.clone();
				}
			}

		TestForRParam(true);

		SetSourceCode(nSourceCodePos);

		GetStructLevelStack().Push(pTmp);

		//Platzhalter fuer einen bedingten Sprung setzen,
		//da die Jump-Adresse noch nicht bekannt ist
		int nPlcHldrPC = ParserAddCode(null);

		//das Statement muss als naechstes geparsed werden
		ParseStatement();
		
		//die Code-Adresse fuer continue
		int nLoopJumpPC;

		if (aExpr3 != null) {
			//erst DebugStep-Code einfuegen
			if (aTmpPos != null) {
				AddDebugStepCode(aTmpPos);
				}
			// continue lands on the third expression, after its debug step. Without a third
			// expression it lands on the loop start, so the condition is tested again.
			nLoopJumpPC = GetCodeBlock().GetNextCodePos();
			//INC/DEC optimieren
			GetCodeGenParam().SetFlag_OptimizeIncDec(true);
			aExpr3.GenerateCode(GetCodeGenParam());
			GetCodeGenParam().SetFlag_OptimizeIncDec(false);
			GenClrExpStack();
			}
		else {
			nLoopJumpPC = nLoopStartPC;
			}

		//zurueck zum Schleifenanfang springen
		JSP_Jmp aJmp = new JSP_Jmp(nLoopStartPC);
		ParserAddCode(aJmp);

		// Both break and a false condition jump here. This position lies before ClrForIn, so
		// leaving a for-in loop either way still runs ClrForIn.
		int nCodePos = GetCodeBlock().GetNextCodePos();

		//BreakStatements mit Restwert fuellen
		pTmp.GenBreakJumps(GetCodeBlock(),nCodePos);
		//ContinueStatements mit Restwerten fuellen
		pTmp.GenContinueJumps(GetCodeBlock(),nLoopJumpPC);
		//bedingten Sprung an Platzhalter adresse eintragen
		JSP_JmpIfFalse aJmpIfFalse = new JSP_JmpIfFalse(nCodePos);
		ParserSetCode(nPlcHldrPC,aJmpIfFalse);
		if (bIsForIn) {
			ParserAddCode(new JSP_ClrForIn());
			}
		//Struct-Item vom Stack entfernen
		GetStructLevelStack().Pop(); 

		return true;
		}
		
	//Parst ein Funktions-Statement
	private boolean ParseFunction()
		throws JSbxExceptionBase {
		//verschachtelte Funktionen sind nicht erlaubt
		if (pFunctionObject != null) {
			throw new JScriptParserException(JScriptParserException.JSE_FCN_IN_FCN, aActualTokenPos);
			}

		//Position speichern
		JScriptTokenPosition aTokenPos;
		// Cloned because aActualTokenPos changes with every token. The start is kept here, and the
		// end is set after the body.
		aTokenPos = (JScriptTokenPosition)aActualTokenPos.clone();

		JScriptParserIdentifier pID;
		pID = ParseIdentifier();
		if (pID == null) {
			throw new JScriptParserException(JScriptParserException.JSE_MISSING_FCN_NAME, aActualTokenPos);
			}
		String aName = pID.aIdentifierName;

		JScriptMethod pNewFunctionObject = new JScriptMethod(aModule,aName);
		
		//der Code der Funktion wird in deren eigenen Code-Block generiert
		//daher muss der aktuelle Code-Block in eine Variable gesichert
		//und der Neue gesetzt werden
		JScriptCodeBlock aTmpCodeBlock;
		// The function's code goes to its own block. The enclosing block is restored at the end of
		// this method.
		aTmpCodeBlock = GetCodeBlock();

		//globales Function-Flag drauf stellen
		pFunctionObject = pNewFunctionObject;
		//den Code-Block des Funktions-Objects verwenden
		SetCodeBlock(pFunctionObject.GetCodeBlock());

		//(
		TestForLParam(true);
		
		//die Parameter-Liste parsen
		boolean bCmaFound = true;
		JSbxVector aParamVector = new JSbxVector();
		JScriptParserIdentifier pIdentifier;
		// Parameters are identifiers separated by commas. The loop stops at the first
		// non-identifier, so both "f()" and "f(a,)" reach the closing parenthesis check.
		while (bCmaFound && ((pIdentifier = ParseIdentifier()) != null)) {
			//herausgefundenen Identifier-Namen zwischenspeichern
			aParamVector.Add(pIdentifier);
			//pruefen, ob ein Komma folgt (dann kommt noch was)
			JScriptToken nxToken = PeekToken();
			bCmaFound = false;
			if ((nxToken != null) && (nxToken.GetID() == JScriptTokenizer.JST_COMMA)) {
				bCmaFound = true;
				NextToken();
				}
			}
		//Liste der Variablen-Namen in das ParameterList-Feld abstellen
		if (aParamVector.GetSize() > 0) {
			String[] aNameList = new String[aParamVector.GetSize()];
			for (int i = 0; i < aParamVector.GetSize(); i++) {
				aNameList[i] = ((JScriptParserIdentifier)aParamVector.Get(i)).aIdentifierName;
				}
			pFunctionObject.SetParameterList(aNameList);
			}

		// )
		TestForRParam(true);

		//Source-Code einfuegen
		//muss vor dem Block stehen!
		AddSourceCode();
		//und natuerlich auch den DebugStep-Code
		AddDebugStepCode();

		//den Block parsen				
		ParseBlock(true);
		
		// Stop ends the function's block even when the body has no return.
		ParserAddCode(new JSP_Stop());

		//die Position des gesamten Tokens in den Funktions-Object-Source-Pos stellen
		//Source-ENDE merken
		aTokenPos.SetEndPos(aActualTokenPos.GetEndPos());
		//und den Quellcodetext in die Sourcepos-Eigenschaft stellen
		pFunctionObject.SetSourceCodePos(aTokenPos);

		//dass das Parsing fuer das Funktion-Objekt abgeschlossen ist,
		//muss dem Funktions-Objekt durch die Methode LocalVarDefFinished
		//mitgeteilt werden
		pFunctionObject.LocalVarDefFinished();

		//globales Function-Flag zuruecksetzen
		pFunctionObject = null;

		//die Funktion im Modul registrieren
		try {
			// A JSbxException from AddFunction does not stop parsing.
			aModule.AddFunction(pNewFunctionObject);
			}
		catch (JSbxException aSbxException) {
			//einen Funktionsnamen gefunden, der bereits definiert wurde
			//diesen Fehler ignorieren
			}

		//globale Code-Block Variable restaurieren...
		SetCodeBlock(aTmpCodeBlock);
		
		return true;
		}


	//If-Statement parsen
	private boolean ParseIf()
		throws JSbxExceptionBase {
		if (bDumpParsing) {
			aDebugOutStream.println("ParseIf()");
			}

		//es wird festgehalten, an welcher Stelle der SourceCode-String
		//in den Code-Block eingebaut werden muss
		int nSourceCodePos = GetSourceCodePC();
		//Debug-Pos ebenfalls bestimmen und zum passenden Zeitpunkt
		//einfuegen
		int nDebugPos = GetDebugStepPC();

		//( erwartet
		TestForLParam(true);
		//danach steht nun der Bedingungs-Ausdruck an
		JScriptParserExpression aExpr = ParseExpression();
	
		if (aExpr == null) {
			throw new JScriptParserException(JScriptParserException.JSE_EXPRESSION_EXPECTED, aActualTokenPos);
			}

		TestForRParam(true);

		//Source-Code einfuegen
		SetSourceCode(nSourceCodePos);
	
		//DebugStep-Code einfuegen
		SetDebugStepCode(nDebugPos);
	
		//Code in Block-Code-Objekt generieren
		aExpr.GenerateCode(GetCodeGenParam(),true);

		//Platzhalter fuer einen bedingten Sprung setzen,
		//da die Jump-Adresse noch nicht bekannt ist
		int nPlcHldrPC1 = ParserAddCode(null);

		//als naechstes muss ein statement folgen
		ParseStatement();
		//der naechste Statement-Bereich hat den PC der naechsten Anweisung
		int nNextStatementPC = GetCodeBlock().GetNextCodePos();

		int nPlcHldrPC2;
		// else is looked for only right after the then-statement. An else anywhere else reaches
		// ParseElse and fails with 2002.
		JScriptToken nxToken = PeekToken();
		//Folgt ein else?
		if ((nxToken != null) && (nxToken.GetID() == JScriptTokenizer.JST_ELSE)) {
			//PlaceHolder fuer ein Jump-Absolut-Statement, da die Adresse jetzt noch nicht bekannt
			nPlcHldrPC2 = ParserAddCode(null);

			//das else-statement
			NextToken();

			//Source-Code einfuegen
			AddSourceCode();

			//die Adresse des Else-Statements
			nNextStatementPC = GetCodeBlock().GetNextCodePos();

			ParseStatement();	

			//am Ende den Sprung hinter das else-Statement setzen
			int nCodePos = GetCodeBlock().GetNextCodePos();
			ParserSetCode(nPlcHldrPC2,new JSP_Jmp(nCodePos));
			}
		
		//die Jump-PCode-Items absolut setzen
		JSP_JmpIfFalse aJmpIfFalse = 
						new JSP_JmpIfFalse(nNextStatementPC);
		ParserSetCode(nPlcHldrPC1,aJmpIfFalse);
		return true;
		}
	
	
	//parst ein return-statement
	private boolean ParseReturn()
		throws JSbxExceptionBase {
		JScriptParserExpression	aExpr;
		
		//es wird festgehalten, an welcher Stelle der SourceCode-String
		//in den Code-Block eingebaut werden muss
		int nSourceCodePos = GetSourceCodePC();
		//Position fuer den DebugStepCode vormerken
		int nDebugPos = GetDebugStepPC();

		aExpr = null;
		bEndOfStmtExpected = true;
		//gleich ein TestForEOS
		TestForEOS(false);
		if (bEndOfStmtExpected) {
			aExpr = ParseExpression();
			}

		if (aExpr != null) {
			//Code generieren...
			aExpr.GenerateCode(GetCodeGenParam());
			ParserAddCode(new JSP_Return());
			}
		else {
			//ohne Rueckgabewert: Stop-Code
			ParserAddCode(new JSP_Stop());
			}
		//Source-Code-Item einfuegen
		SetSourceCode(nSourceCodePos);
		//ebenso wie den DebugStepCode
		SetDebugStepCode(nDebugPos);

		return true;
		}


	//Parst einen Variablen-Namen
	private boolean ParseVar()
		throws JSbxExceptionBase {
		JScriptParserExpression	aExpr;
		JScriptParserIdentifier	pID;
		boolean bChainedItem;

		//es wird festgehalten, an welcher Stelle der SourceCode-String
		//in den Code-Block eingebaut werden muss
		int nSourceCodePos = GetSourceCodePC();

		bChainedItem = false;
		// <identifier> kommt als naechstes
		do {
			//ueber <var> durch die Variablen gehen (<var>,<var>,<var>,...)
			pID = ParseIdentifier();
			if (pID == null) {
				throw new JScriptParserException(JScriptParserException.JSE_MISSING_VAR_NAME, aActualTokenPos);
				}
			//den Identifier Namen aus dem Parser-Objekt holen
			//dieser kommt nachher in den Code
			String aVarName = pID.aIdentifierName;
	
			//naechstes Token holen
			JScriptToken nxToken = PeekToken();
			aExpr = null;
			//=
			if ((nxToken != null) && (nxToken.GetID() == JScriptTokenizer.JST_ASSIGNMENT)) {
				nxToken = NextToken();
				aExpr = ParseExpression(true);
				
				if (aExpr == null) {
					throw new JScriptParserException(JScriptParserException.JSE_EXPRESSION_EXPECTED, aActualTokenPos);
					}
				nxToken = PeekToken();
				}
				
			// Each declared name gets its own debug step covering its tokens, emitted before its
			// create code.
			AddDebugStepCode();

			//Flag zuruecksetzen
			bChainedItem = false;
			
			if ((nxToken != null) && (nxToken.GetID() == JScriptTokenizer.JST_COMMA)) {
				//es folgt eine weitere Variable
				nxToken = NextToken();
				bChainedItem = true;
				}
			
			//Variable anlegen; globaler oder lokal???
			if (pFunctionObject != null) {
				//innerhalb einer Funktion handelt es sich
				//um eine lokale Variable
				//der Namen muss in die lokale-Variablen-Liste der Methode uebernommen werden
				pFunctionObject.GetLocalVarVector().Add(aVarName);
				ParserAddCode(new JSP_CreateLocal(aVarName,-1));
				}
			else {
				//es handelt sich um eine globale Definition
				ParserAddCode(new JSP_CreateGlobal(aVarName,-1));
				//globale Variablen tragen ihren Namen in die globale Variablen-Liste ein
				//aber nur dann, wenn die Liste nicht null ist
				if (aGlobalVarVector != null) {
					aGlobalVarVector.Add(aVarName);
					}
				}
			
			//Code ausspucken
			if (aExpr != null) {
				aExpr.GenerateCode(GetCodeGenParam());
				//StoreIn-Code schreiben
				ParserAddCode(new JSP_StoreIn(aVarName));
				}
			else {
				//Find-Code an dieser Stelle einfuegen
				ParserAddCode(new JSP_Find(aVarName));
				}
			//Expression-Stack reset
			if (bChainedItem) {
				GenClrExpStack();
				}
			}
		while (bChainedItem);
		
		//der Sourcecode-Pos muss noch eingetragen werden
		SetSourceCode(nSourceCodePos);
		
		return true;
		}

	//parsed die While-Anweisung
	private boolean ParseWhile()
		throws JSbxExceptionBase {
		if (bDumpParsing) {
			aDebugOutStream.println("ParseWhile()");
			}

		//es wird festgehalten, an welcher Stelle der SourceCode-String
		//in den Code-Block eingebaut werden muss
		int nSourceCodePos = GetSourceCodePC();

		//( erwartet
		TestForLParam(true);
		//danach steht nun der Haupt-Ausdruck an
		JScriptParserExpression aExpr = ParseExpression();

		if (aExpr == null) {
			throw new JScriptParserException(JScriptParserException.JSE_EXPRESSION_EXPECTED, aActualTokenPos);
			}

		//) erwartet
		TestForRParam(true);

		//Source-Code einfuegen
		SetSourceCode(nSourceCodePos);

		//die Startadresse der Schleife sichern,
		//damit die Spruenge absolut gesetzt werden koennen
		int nSttCodePos = GetCodeBlock().GetNextCodePos();
		// continue re-enters at the loop start, so the debug step and the condition run again.
		// break goes behind the back jump.
		int nContinuePCode = nSttCodePos;

		//DebugStep-Code einfuegen
		AddDebugStepCode();
		
		//Struct-Item an dieser Stelle bilden
		JScriptParserStructItem pTmp;
		pTmp = new JScriptParserStructItem(JScriptTokenizer.JST_WHILE);
		GetStructLevelStack().Push(pTmp);
		
		//Code-Generieren
		aExpr.GenerateCode(GetCodeGenParam(),true);
		
		//Platzhalter fuer den bedingten Sprung
		int nInitialCodePos = ParserAddCode(null);
		//Statement parsen
		ParseStatement();
		//zurueck zum Schleifenanfang springen
		ParserAddCode(new JSP_Jmp(nSttCodePos));
		int nStatementCodePos = GetCodeBlock().GetNextCodePos();
		JSP_JmpIfFalse aJmpIfFalse =
						new JSP_JmpIfFalse(nStatementCodePos);
		ParserSetCode(nInitialCodePos,aJmpIfFalse);
		
		pTmp.GenBreakJumps(GetCodeBlock(),nStatementCodePos);
		pTmp.GenContinueJumps(GetCodeBlock(),nContinuePCode);
		//Struct-Item vom Stack entfernen
		GetStructLevelStack().Pop();
		
		return true;
		}


	//parsed die WITH-Anweisung und behandelt sie
	private boolean ParseWith()
		throws JSbxExceptionBase {
		if (bDumpParsing) {
			aDebugOutStream.println("ParseWith()");
			}

		//es wird festgehalten, an welcher Stelle der SourceCode-String
		//in den Code-Block eingebaut werden muss
		int nSourceCodePos = GetSourceCodePC();
		
		//( erwartet
		TestForLParam(true);
		//danach steht nun der Haupt-Ausdruck an
		JScriptParserExpression aExpr = ParseExpression();
		
		if (aExpr == null) {
			throw new JScriptParserException(JScriptParserException.JSE_EXPRESSION_EXPECTED, aActualTokenPos);
			}

		//) erwartet
		TestForRParam(true);

		//Source-Code einfuegen
		SetSourceCode(nSourceCodePos);

		//DebugStep-Code einfuegen
		AddDebugStepCode();

		//Code-Generieren
		aExpr.GenerateCode(GetCodeGenParam());

		//Code hinstellen, der das von aExpr erzeugte Objekt
		//als aktuelles Objekt setzt
		JSP_PushWith aWith = new JSP_PushWith();
		// PushWith and PopWith bracket exactly one statement. with is not pushed on the struct
		// stack, so break and continue inside it register on the nearest enclosing loop.
		ParserAddCode(aWith);
		
		//Statement muss als naechstes geparsed werden
		ParseStatement();
		
		JSP_PopWith aPop = new JSP_PopWith();
		ParserAddCode(aPop);
		
		return true;
		}
		

	/**
	* Einstieg um einen Programm-Block ({}) zu parsen
	* Eingeleitet von einer geschweiften Klammer, gefolgt von
	* beliebig vielen Statements, und beendet von einer geschweiften
	* Klammer<BR>
	* Der aktuelle Parser muss hierfuer vor der geschweiften Klammer
	* aufgestellt werden
	* <P>
	* 
	*  @param bFuncCall wenn true, muss ein Block folgen
	* 
	*/
	private boolean ParseBlock(boolean bFuncCall)
				throws JSbxExceptionBase {
				
		if (bDumpParsing) {
			aDebugOutStream.println("ParseBlock()");
			}
		// Cleared at both ends, so neither the last statement before } nor the block itself needs
		// a semicolon.
		bEndOfStmtExpected = false;
		//das naechste Token holen
		JScriptToken nxToken;
		nxToken = PeekToken();
		//wenn kein weiteres Token vorliegt, ist das Parsing beendet
		if (nxToken == null) {
			// This is the only place ParseBlock returns false, and only at end of input; that ends
			// the ParseAll loop.
			return false;
			}
			
		boolean bEndBlockFound;
		bEndBlockFound = false;
		//wenn kein Block gefunden wurde
		//wird ParseStatement aufgerufen
		if ((nxToken.GetID() == JScriptTokenizer.JST_START_BLOCK)) {
			//gefundene Tokens in den PCode setzen
			NextToken();
			// Brace tokens are flushed as their own source items so they do not join the next
			// statement's text.
			AddSourceCode();
			do {
				nxToken = PeekToken();
				if (nxToken == null) {
					// End of input inside an open block fails with 2006.
					throw new JScriptParserException(JScriptParserException.JSE_UNEXPECTED_EOS, aActualTokenPos);
					}

				if (nxToken.GetID() == JScriptTokenizer.JST_END_BLOCK) {
					bEndBlockFound = true;
					NextToken();
					AddSourceCode();
					}
				else {
					//ein Statement parsen
					ParseStatement();
					}
				}
			while (!bEndBlockFound);
			bEndOfStmtExpected = false;
			return true;
			}
		else {
			// A function body must start with {. Elsewhere a non-brace token is parsed as a single
			// statement.
			if (bFuncCall) {
				throw new JScriptParserException(JScriptParserException.JSE_UNEXPECTED_EOS, aActualTokenPos);
				}

			return ParseStatement();
			}
		}
		
		
	/**
	* parst eine Bezeichnung, wie z.B.:<BR>
	* abc.bcd.cde, _abc.abc, ZDE, abc[1], abc.bcd()
	* der Parser muss vor dem ersten Zeichen stehen
	* <P>
	* @return das Term-Objekt, das die geparsten Elemente enthaelt
	* 
	*/
	public JScriptParserTerm ParseTerm()
				throws JSbxExceptionBase {
				return ParseTerm(false);
				}


	/**
	* Erzeugt ein Term-Objekt aus der momentan aktuellen Tokenfolge
	* <P>
	* @param bStartsAsExpression wenn true, beginnt der erste SubTerm als Ausdruck
	* 
	* @return das generierte Term-Object oder null
	* 
	*/
	public JScriptParserTerm ParseTerm(boolean bStartsAsExpression)
				throws JSbxExceptionBase {
  				
		if (bDumpParsing) {
			aDebugOutStream.println("ParseTerm()");
			}
		JScriptParserTerm aTerm;
		aTerm = new JScriptParserTerm();
		
		//wenn vor dem Objekt ein New gefunden wird,
		//wird das Term-Objekt mit einem bUsedForNew markiert
		boolean bNew;
		bNew = false;
		JScriptToken nxToken;
		nxToken = PeekToken();
		// new is consumed here and marks the whole term, not a single sub-term.
		if ((nxToken != null) && (nxToken.GetID() == JScriptTokenizer.JST_NEW)) {
			NextToken();
			bNew = true;
			aTerm.bUsedForNew = true;
			}
			
		JScriptParserSubTerm	aSubTerm = null;
		boolean bFirstProb;
		//es zeigt an, ob ein This oder String zulaessig ist
		bFirstProb = true;
		//die SubTerms sind durch . getrennt
		while ((aSubTerm = ParseSubTerm(bFirstProb,bStartsAsExpression)) != null) {
			bFirstProb = false;
			aTerm.AddSubTerm(aSubTerm);
			JScriptToken ptToken = PeekToken();
			// The loop continues only over a dot. A dot not followed by an identifier ends the
			// term with the dot already consumed.
			if ((ptToken == null) || (ptToken.GetID() != JScriptTokenizer.JST_ELEM_POINT)) {
				break;
				}
			NextToken();
			}

		// A term with no sub-term yields null, so callers can test for a missing term.
		if (aTerm.GetSubTermCount() == 0) {
			aTerm = null;
			}
		else if (bNew) {
			//endet der letzte SubTerm nicht mit einem Aufruf,
			//wird eine leere Parameterliste angefuegt
			boolean bAddEmptyParameterList;
			bAddEmptyParameterList = false;

			JScriptParserSubTerm pSubTerm;
			pSubTerm = aTerm.GetSubTerm(aTerm.GetSubTermCount()-1);
			int nCount = pSubTerm.GetNumberOfCallOrIndex();
			// "new Foo" and "new a.b[1]" get an empty argument list appended to the last sub-term,
			// while "new Foo(1)" is left as is, so every new term has a call.
			if (nCount == 0) {
				bAddEmptyParameterList = true;
				}
			else if (!(pSubTerm.GetCallOrIndex(nCount-1) instanceof JScriptParserParamList)) {
				bAddEmptyParameterList = true;
				}
			// a call of an earlier sub-term is the call of new: "new Foo(1).x" reads x of the new Foo
			for (int i = 0; i < aTerm.GetSubTermCount() - 1; i++)
				bAddEmptyParameterList = bAddEmptyParameterList && aTerm.GetSubTerm(i).GetFirstCallIndex() < 0;
			if (bAddEmptyParameterList) {
				pSubTerm.AddCall(new JScriptParserParamList());
				}
			}

		if (bDumpParsing) {
			if (aTerm == null) {
				aDebugOutStream.println("returns null");
				}
			else {
				aDebugOutStream.println("returns SubTerm");
				}
			}
		
		return aTerm;
		}
		
		
	//privat: parst einen einzelnen SubTerm samt Index- und Call-Ausdruecken
	//bFirstTerm gibt an, ob dies der erste SubTerm ist, dann sind
	//auch this und ein String-Literal zulaessig
	private JScriptParserSubTerm ParseSubTerm(boolean bFirstTerm,boolean bStartsAsExpression)
				throws JSbxExceptionBase {
			
		if (bDumpParsing) {
			aDebugOutStream.println("ParseSubTerm()");
			}

		JScriptParserSubTerm aSubTerm;
		aSubTerm = null;
		if (bFirstTerm) {
			// With bStartsAsExpression the first sub-term consumes no token. Only indices and calls
			// are parsed onto it.
			if (bStartsAsExpression) {
				aSubTerm = new JScriptParserSubTerm();
				aSubTerm.bStartsAsExpression = true;
				}
			else {
				JScriptToken nxToken;
				nxToken = PeekToken();	
				if (nxToken != null) {
					//this
					if (nxToken.GetID() == JScriptTokenizer.JST_THIS) {
						NextToken();
						aSubTerm = new JScriptParserSubTerm();
						aSubTerm.bThis = true;
						}
					else {
						//kein This-Objekt gefunden; String-Literal?
						if (nxToken.GetType() == JScriptToken.JSTT_CONSTANT) {
							JSbxValue aVal;
							aVal = nxToken.GetValue();
							if (aVal.GetType() == JSbxValue.JSBX_TYPE_STRING) {
								NextToken();
								aSubTerm = new JScriptParserSubTerm();
								aSubTerm.aStaticStr = aVal.GetString();
								}
							}
						}
					}
				}
			}

		//wenn das this-Objekt nicht aufgetaucht ist, muss ein Identifier
		//geparsed werden
		if (aSubTerm == null) {	
			JScriptParserIdentifier aID;
			aID = ParseIdentifier();
			if (aID != null) {
				aSubTerm = new JScriptParserSubTerm();
				aSubTerm.aIdentifier = aID;
				}
			}
		
		//wenn kein Identifier oder auch kein This gefunden wurde,
		//wird null zurueckgegeben

		if (aSubTerm != null) {
			JScriptTokenPosition aPos;
			aPos = new JScriptTokenPosition();
			
			boolean bMore;
			JScriptToken nxToken;
			// Any number of index and call suffixes may follow, in any order, as in a[1](2)[3].
			do {
				bMore = false;
				nxToken = PeekToken();
				if (nxToken != null) {
					//Index: [ ... ]
					if (nxToken.GetID() == JScriptTokenizer.JST_START_INDEX) {
						if (bDumpParsing) {
							aDebugOutStream.println("Index gefunden");
							}
						NextToken(aPos);
						bMore = true;
						JScriptParserExpression aIndex = ParseExpression();
						if (aIndex == null) {
							throw new JScriptParserException(JScriptParserException.JSE_EXPRESSION_REQUIRED, aActualTokenPos);
							}
						nxToken = NextToken(aPos);
						if ((nxToken == null) || (nxToken.GetID() != JScriptTokenizer.JST_END_INDEX)) {
							throw new JScriptParserException(JScriptParserException.JSE_INDEX_CLOSE_REQUIRED, aActualTokenPos);
							}
						aSubTerm.AddIndex(aIndex);
						}
					else {
						//Aufruf: ( ... )
						if (nxToken.GetID() == JScriptTokenizer.JST_LPAREN) {
							if (bDumpParsing) {
								aDebugOutStream.println("Call gefunden");
								}
							NextToken();
							bMore = true;
							JScriptParserParamList aCall = ParseCall();
							nxToken = NextToken(aPos);
							if ((nxToken == null) || (nxToken.GetID() != JScriptTokenizer.JST_RPAREN)) {
								throw new JScriptParserException(JScriptParserException.JSE_FCN_CALL_CLOSE_REQUIRED, aActualTokenPos);
								}
							aSubTerm.AddCall(aCall);
							}
						}
					}
				}
			while (bMore);
			}
		
		if (bDumpParsing) {
			if (aSubTerm == null) {
				aDebugOutStream.println("returns null");
				}
			else {
				aDebugOutStream.println("returns SubTerm");
				}
			}

		return aSubTerm;
		}


	//private: parst einen Identifier
	private JScriptParserIdentifier ParseIdentifier()
				throws JSbxExceptionBase {
				
		if (bDumpParsing) {
			aDebugOutStream.println("ParseIdentifier()");
			}

		JScriptParserIdentifier aIdentifier = null;

		JScriptToken nxToken;
		nxToken = PeekToken();
		if ((nxToken != null) && (nxToken.GetType() == JScriptToken.JSTT_IDENTIFIER)) {
			nxToken = NextToken();
			aIdentifier = new JScriptParserIdentifier(nxToken.GetString());
			}

		if (bDumpParsing) {
			if (aIdentifier == null) {
				aDebugOutStream.println("returns null");
				}
			else {
				aDebugOutStream.println("returns " + aIdentifier.aIdentifierName);
				}
				
			}

		return aIdentifier;
		}
		
		
	//privat: parst die Parameter eines Call-Ausdrucks
	private JScriptParserParamList ParseCall()				
				throws JSbxExceptionBase {
		JScriptParserParamList aCall;
		aCall = new JScriptParserParamList();
		JScriptParserExpression aExpr;
		
		//wird ausgestiegen, wenn ein Nicht-Comma auftaucht
		boolean bTruncationFound;
		bTruncationFound = true;
		
		// An empty argument list yields an empty list. A trailing comma, as in f(a,), ends the
		// loop without an error.
		do {
			aExpr = ParseExpression(true);
			if (aExpr != null) {
				//Expression zur Liste hinzufuegen
				aCall.AddExpression(aExpr);
				//ueberpruefen ob CMA folgt, dann bleibt bTruncationFound auf
				//true und die Schleife wird wiederholt
				JScriptToken nxToken = PeekToken();
				
				if ((nxToken != null) && (nxToken.GetID() == JScriptTokenizer.JST_COMMA)) {
					nxToken = NextToken();
					bTruncationFound = true;
					}
				else {
					bTruncationFound = false;
					}
				}
			else {
				//keine Expression mehr
				bTruncationFound = false;
				}
			}
		while (bTruncationFound);

		return aCall;
		}


	/**
	* parst eine Expression<BR>
	* wird die Methode aufgerufen, testet sie die Folge-Token; sind sie
	* nicht fuer die Methode geeignet, wird die Methode beendet
	* und es erfolgt KEIN Test ob ein EndOfStatement Flag folgt!!!
	* <P>
	* @return das Expression-Objekt
	* 
	*/
	public JScriptParserExpression ParseExpression()				
				throws JSbxExceptionBase {
		return ParseExpression(false);
		}


	//delegiert an den Expression-Parser
	private JScriptParserExpression ParseExpression(boolean bTruncationAllowed)
				throws JSbxExceptionBase {
		if (aExprParser != null) {
			return aExprParser.ParseIt(bTruncationAllowed);
			}
		else {
			return null;
			}
		}

	//privat: testet, ob ein ( folgt
	private boolean TestForLParam(boolean bThrowException)
			throws JSbxExceptionBase {
			
		boolean bSuccess;
		bSuccess = false;
		JScriptToken nxToken;
		// The token is consumed even when it is not a (, so with bThrowException false the
		// mismatched token is lost.
		nxToken = NextToken();
		//(
		if ((nxToken != null) && (nxToken.GetID() == JScriptTokenizer.JST_LPAREN)) {
			bSuccess = true;
			}
		else {
			if (bThrowException) {
				throw new JScriptParserException(JScriptParserException.JSE_FCN_CALL_OPEN_EXPECTED, aActualTokenPos);
				}
			}

		return bSuccess;
		}


	//privat: testet, ob ein ) folgt
	private boolean TestForRParam(boolean bThrowException)
		throws JSbxExceptionBase {
	
		boolean bSuccess;
		bSuccess = false;
		JScriptToken nxToken;
		// Same as TestForLParam: the token is consumed before it is checked.
		nxToken = NextToken();
		//)
		if ((nxToken != null) && (nxToken.GetID() == JScriptTokenizer.JST_RPAREN)) {
			bSuccess = true;
			}
		else {
			if (bThrowException) {
				throw new JScriptParserException(JScriptParserException.JSE_FCN_CALL_CLOSE_REQUIRED, aActualTokenPos);
				}
			}

		return bSuccess;
		}
		

	//privat: testet, ob ein ; folgt
	private boolean TestForEOS(boolean bThrowException)
		throws JSbxExceptionBase {

		boolean nxTokenFound;
	
		JScriptToken nxToken;
		nxToken = PeekToken();
		//wenn diese Methode aufgerufen wird, ist das ;
		//unabhaengig davon, ob bEndOfStmtExpected gesetzt ist,
		//optional
		nxTokenFound = true;
		// The method returns true whether or not a semicolon follows. Only with bThrowException
		// does a missing semicolon fail.
		if ((nxToken != null) && (nxToken.GetID() == JScriptTokenizer.JST_END_OF_STMT)) {
			NextToken();
			bEndOfStmtExpected = false;
			}
		else {
			if (bThrowException) {
				throw new JScriptParserException(JScriptParserException.JSE_SEMICOLON_EXPECTED, aActualTokenPos);
				}
			}
	
		return nxTokenFound;
		}


	/**
	* delegiert an das eigene Token-Objekt; holt das naechste Token
	* <P>
	* @param aRetPos Positionsangabe des gefunden Tokens
	* 
	* @return das naechste Token
	* 
	*/
	public JScriptToken NextToken(JScriptTokenPosition aRetPos)
				throws JScriptTokenizerException {
				JScriptToken nxToken;
				// Peeking first skips pending line breaks, so the token advanced below is the one
				// returned.
				nxToken = ImpGetNextTokenButEOL(null);
				//das Token ueberspringen
				aTokenInterface.NextToken(aActualTokenPos);
				if (aRetPos != null) {
					aRetPos.Set(aActualTokenPos);
					}
					
				//die Position auch in die aDebugStepPos setzen
				if (aDebugStepPos == null) {
					// The step span starts at the first token consumed after the last clear and
					// widens with each later token, so one step item covers the tokens of one
					// statement or clause.
					aDebugStepPos = (JScriptTokenPosition)aActualTokenPos.clone();
					}
				else {
					aDebugStepPos.SetEndPos(aActualTokenPos.GetEndPos());
					}

				//die Position auch in die aStatementPos setzen
				if (aStatementPos == null) {
					aStatementPos = (JScriptTokenPosition)aActualTokenPos.clone();
					}
				else {
					aStatementPos.SetEndPos(aActualTokenPos.GetEndPos());
					}
				
				//Quellcodefluss
				if (bSourceAsPCode && nxToken != null) {
					if ((nxToken.GetType() == JScriptToken.JSTT_CONSTANT) &&
											(nxToken.GetValue().GetType() == JSbxValue.JSBX_TYPE_STRING)) {
						// String literals are put back in quotes, and every token is followed by
						// one space. For example, the tokens x, =, "a" and ; give the text x = "a"
						// ; with a trailing space.
						aSourceCodeStr += "\"" + nxToken.GetString() + "\" ";
						}
					else {
						aSourceCodeStr += nxToken.GetString() + " ";
						}
					}
					
				return nxToken;
				}


	/**
	* delegiert an das eigene Token-Objekt; holt das naechste Token
	* <P>
	* 
	* @return das naechste Token
	* 
	*/
	public JScriptToken NextToken()
				throws JScriptTokenizerException	{
				return NextToken(null);
				}


	/**
	* delegiert an das eigene Token-Objekt; holt das naechste Token ohne
	* es zu entfernen
	* <P>
	* @param aRetPos Positionsangabe des gefunden Tokens
	* 
	* @return das naechste Token
	* 
	*/
	public JScriptToken PeekToken(JScriptTokenPosition aRetPos)
				throws JScriptTokenizerException {
				// The returned position belongs to the token after any skipped line breaks.
				return ImpGetNextTokenButEOL(aRetPos);
				}


	/**
	* delegiert an das eigene Token-Objekt; holt das naechste Token ohne
	* es zu entfernen
	* <P>
	* @return das naechste Token
	* 
	*/
	public JScriptToken PeekToken()
				throws JScriptTokenizerException {
				return ImpGetNextTokenButEOL(null);
				}


	//private
	//das EOL-Token wird hier ausgeblendet
	private JScriptToken ImpGetNextTokenButEOL(JScriptTokenPosition aRetPos)
				throws JScriptTokenizerException {
				JScriptToken	nxToken;
				
				nxToken = aTokenInterface.PeekToken(aRetPos);
				// Line-break tokens are consumed here even on a peek, and each one clears
				// bEndOfStmtExpected. A line end therefore ends an expression statement just as a
				// semicolon does. For example "a = 1 b = 2" on one line fails with 2000 at b,
				// while the same two statements on separate lines parse.
				while ((nxToken != null) && (nxToken.GetID() == JScriptTokenizer.JST_END_OF_LINE)) {
									aTokenInterface.NextToken(null);	
									bEndOfStmtExpected = false;
									nxToken = aTokenInterface.PeekToken(aRetPos);
									}

				return nxToken;
				}


	/**
	* delegiert an das eigene Token-Objekt; liefert das letzte Token
	* <P>
	* @return das letzte Token
	* 
	*/
	public JScriptToken LastToken() { return aTokenInterface.LastToken(); }


	/**
	* liefert das letzte Token fuer den Expression-Parser
	* <P>
	* @return das Token
	* 
	*/
	public JScriptToken GetLastTokenForExpParser() { return aTokenInterface.LastToken(); }

	}
