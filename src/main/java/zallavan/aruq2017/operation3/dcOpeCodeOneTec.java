/*
 * Defines the operation codes, each carrying a fixed int, and the stack entry that pairs a code
 * with its handler. GetCode turns a stored int back into a code, and toStringCap gives a caption
 * for a few codes. cmOperationNowCode fills the package-private fields m_Operation and
 * m_pCallOperation when it pushes an entry and reads them back through its getters.
 */
package zallavan.aruq2017.operation3;

public class dcOpeCodeOneTec {

	/**
	 * Linear search over the values in declared order. Unknown ints give null.
	 */
	static public OPECODE GetCode(int indexvalue){
		// Example: GetCode(4505) scans every constant and returns H4TEGAKI, the last one declared.
		// Each values() call returns a new array.
		int sx = OPECODE.values().length;
		OPECODE allbar[] = OPECODE.values();
		for(int ii=0;ii<sx;ii++){
			if(allbar[ii].getInt()==indexvalue){
				return allbar[ii];
			}
		}
		return null;
	}

	/**
	 * The int is what OperationRUUSIAMtx compares and what the undo system stores; each
	 * constant has its own.
	 */
	public enum OPECODE {
		/**
		 * Declaration order differs from numeric order (for example, 0x1007 is declared before
		 * 0x1006). GetCode depends only on the ints, not on ordinals.
		 */
		NH3_TAPDIRECTAPEXEDIT1   (0x1000) ,
		NH3_TAPDIRECTAPEXEDIT2   (0x1001) ,
		NH3_LDFILE_SHP       (0x1002) ,
		NH3_LDFILE_SIMA       (0x1003) ,
		NH3_LDFILE_BACK_LAY_SHP (0x1007) ,
		NH3_LDFILE_RTKLIB       (0x1006) ,
		NH3_LDFILE_GGA          (0x1004) ,
		NH3_LDFILE_CSV          (0x1005) ,
		NH3_CPSCOUNTPPMM        (0x1038) ,
		NH3_NEW_ZAHYO_TANTEEN            (0x1039) ,
		NH3_REEDIT_ZAHYO_TANTEEN         (0x103A) ,
		NH3_AUTO_CONVERT                 (0x103B) ,
		NH3_NEW_TANTEEN_LATLON_NV        (0x103C) ,
		NH3_REEDIT_TANTEEN_LATLON_NV     (0x103D) ,
		NH3_NEW_TANTEEN_LATLON_A         (0x103E) ,
		/**
		 * A new constant needs an int that is not already used, because GetCode returns the first
		 * declared match.
		 */
		NOMALY_DRAW  (  0 ) ,

		H2HANDCURSOR  (  1 ) ,
		H2NORMAL_APEXSEL  (  3 ) ,
		H2PRINTBOX  (  4 ) ,
		H2KAKUDAIBOX  (  5 ) ,
		H2APEXDEL        ( 6 ) ,
		H2COMPASS1       ( 7 ) ,

		H2COMPASSREDIT  	  ( 8 ) ,

		H2COMPAS_HOUSYASEL	   ( 9 ) ,
		H2COMPAS_ENDPOINTRESEL ( 10 ) ,
		H2COMPAS_BACKTEN_ST	 ( 11 ) ,
		H2COMPAS_BACKTEN_ED	 ( 12 ) ,

		H2MENSEKI              ( 13 ) ,
		H4MAKEAVGPOINT     ( 14 ) ,

		H2PLINE	          ( 19 ) ,

		H2TANTENINS_HEN    ( 22 ) ,
		H2MOVETYOTEN01     ( 24 ) ,

		H2MOVETYOTEN02     ( 25 ) ,
		H2HANDMEMO   ( 26 ) ,


		H2SELTANTEN_PHOT   ( 27 ) ,
		H2SELTANTEN_PREVIEW ( 28 ) ,

		H2PLINEYAZI	( 29 ) ,
		H2RASHOS_SOKURYOZA ( 31 ) ,
		H2CURVEMAKE ( 32 ) ,
		H2LASERMAKEPOINT ( 33 ) ,
		H2KUIUCHIPOINT ( 34 ) ,
		H2PHOTTENSELLINK ( 35 ) ,

		H3LINEMAKE		 ( 36 ) ,
		H3MOVETYOTEN	 ( 37 ) ,
		H3TANTENDEL	 ( 38 ) ,
		
		H3COMPASSSTART     ( 39 ) ,
		H3CPSWRITE_VIEW    ( 40 ) ,
		H3CPSHOSYASTAT     ( 41 ) ,
		H3CPSREDITOPE      ( 42 ) ,
		H3TANTENMAKE	 ( 46 ) ,
		H3AUTOPOLYGON    ( 47 ) ,
		H3DELONELINE	 ( 48 ) ,
		H3MODELESSNAVI	 ( 49 ) ,
		H3MAKENAVI			( 50 ) ,
		H3MAKENAVI2			( 51 ) ,
		H3TSMAKEPNT			( 52 ) ,
		H3TSCHOOSEKIJUNPNT	( 53 ) ,
		H3HENINSERTPNT		( 54 ) ,
		H3TSLOSTOPE			( 55 ) ,
		H3TSLINEKANSOKU		( 56 ) ,
		H4HokoKyoriKeisan ( 57 ) ,
	
		H4PHOTOLINK_SATSUEI    ( 59 ) ,
		H4PHOTOLINK_BROWS   ( 60 ) ,
		NH4PHOTOLINK_BROWS   ( 61 ) ,

		H4TANTENDELKUKEI ( 62 ) ,
		H4TANTENDELKUKEITEGAKI ( 63 ) ,
		H4ZUKEIDELKUKEI ( 64 ) ,

		H3GPSKISEKIKANSOKU ( 4500 ) ,
		NH3_GPSGETTANTEN   ( 4501 ) ,
		H3GPSLINE_SUB      ( 4502 ) ,
		H3GPSLINE_SUBREN   ( 4503 ) ,
		H4TEGAKIMOVE         ( 4504 ) ,
		H4TEGAKI             ( 4505 ) ;

	private final int id;
    private OPECODE(int id) {
        this.id = id;
    }
    public int getInt() { return id; }

	/**
	 * Compares ints through an if-chain in which the first matching branch wins. Ten codes get a
	 * fixed caption; every other code gets an empty string.
	 */
	public String toStringCap(){
		int ii = getInt();
		if( ii == H3GPSKISEKIKANSOKU.getInt() ){
			return "GPS\u9023\u7d9a\u89b3\u6e2c";
		}else if( ii == NH3_GPSGETTANTEN.getInt() ){
			return "GPS\u5358\u70b9";
		}else if( ii == H3GPSLINE_SUB.getInt() ){
			return "GPS\u30e9\u30a4\u30f3";
		}else if( ii == H3GPSLINE_SUBREN.getInt() ){
			return "GPS\u30e9\u30a4\u30f3(\u9023\u7d9a)";
		}else if( ii == H3LINEMAKE.getInt() ){
			return "\u30e9\u30a4\u30f3\u4f5c\u6210";
		}else if( ii == H3TANTENMAKE.getInt() ){
			return "\u70b9\u4f5c\u6210";
		}else if( ii == H3MOVETYOTEN.getInt() ){
			return "\u70b9\u79fb\u52d5";
		}else if( ii == H3TANTENDEL.getInt() ){
			return "\u5358\u70b9\u524a\u9664";
		}else if( ii == NH3_GPSGETTANTEN.getInt() ){
			return "GPS\u5358\u70b9\u4f5c\u6210";
		}else if( ii == H3DELONELINE.getInt() ){
			return "\u4e00\u8fba\u524a\u9664";
		}
		else if( ii == H4MAKEAVGPOINT.getInt() ){
			return "\u5e73\u5747\u70b9\u4f5c\u6210";
		}
		return "";
	}


    /**
     * Keeps the enum constant name; the display caption comes only from toStringCap.
     */
    @Override public String toString() { return super.toString(); }
  }

  
	  /**
	   * Set by OperationRUUSIA before the entry is added to the stack. GetOperationCode and
	   * GetOperationOPECODE read it back.
	   */
	  OPECODE m_Operation;
	  /**
	   * The handler that GetOperationH2 and the class-name lookups return for this entry.
	   */
	  cmOperationBASEforZulook m_pCallOperation = null;
	  Object m_test = null;

}
