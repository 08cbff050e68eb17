/*
 * Keeps a list of prism settings (a name and a prism constant) and a table that maps each
 * operation-mode bit flag to an index in that list. The constructor fills the mode table with
 * default indices, then overrides four of them from the system configuration. It then builds
 * exactly three prism entries from configuration slots 0 to 2, using built-in names and constants
 * when a slot's name is empty. Callers resolve a mode to its prism with GetPrizmConfDataByType,
 * which looks up the index with GetModePrizmIndex and bounds-checks it against the list.
 */
package zallavan.aruq2017.fict;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.fict.CPrizmConfData;

import java.util.ArrayList;

public class CModePrizmType {
    private ArrayList<CPrizmConfData> m_pPrizmConfData;
    private ArrayList<CModePrizmIndexManager> m_pModePrizmIndexMaster;
    /**
     * Each mode is a separate bit (1, 2, 4, 8, 16), but lookups compare with ==, so a combined
     * value such as 0x03 matches no entry.
     */
    public static final int DO_TYPE_INS_BUCKET = 0x01;			//バケット挿入
    public static final int DO_TYPE_UNNYOU = 0x02;				//運用モード
    public static final int DO_TYPE_INS_ROLLING_LEFT = 0x04;	//転圧(左)挿入
    public static final int DO_TYPE_INS_ROLLING_RIGHT = 0x08;	//転圧(右)挿入
    public static final int DO_TYPE_BACKSOKKYO = 0x10;			//バック測距

    public CModePrizmType(){
        m_pPrizmConfData = new ArrayList<CPrizmConfData>();
        m_pModePrizmIndexMaster = new ArrayList<CModePrizmIndexManager>();
        // Order matters: LoadConfigByPrizmIndex addresses entries by position 0 to 3, so bucket,
        // operation, rolling left and rolling right must stay in this order. The default indices
        // point into the prism list: bucket to entry 1, operation to entry 0, and the other three
        // modes to entry 2.
        m_pModePrizmIndexMaster.add(new CModePrizmIndexManager(DO_TYPE_INS_BUCKET,1));
        m_pModePrizmIndexMaster.add(new CModePrizmIndexManager(DO_TYPE_UNNYOU,0));
        m_pModePrizmIndexMaster.add(new CModePrizmIndexManager(DO_TYPE_INS_ROLLING_LEFT,2));
        m_pModePrizmIndexMaster.add(new CModePrizmIndexManager(DO_TYPE_INS_ROLLING_RIGHT,2));
        m_pModePrizmIndexMaster.add(new CModePrizmIndexManager(DO_TYPE_BACKSOKKYO,2));
        // Runs before the prism list is filled; it only stores indices and does not range-check
        // them, so an out-of-range loaded index makes GetPrizmConfDataByType return null.
        LoadConfigByPrizmIndex();

        // An empty stored name means the slot is unset, so both name and constant fall back to
        // defaults; otherwise both come from the slot. Slots are appended in order 0, 1, 2, so a
        // list index equals its configuration slot.
        if(AppData.m_Configsys.GetPropIndexString(0,"PrizmConfName").compareTo("")==0){
            CPrizmConfData hoge = new CPrizmConfData();
            hoge.SetPrizmName("重機車載プリズム(360度)");
            hoge.SetPrizmConstant(-7);
            m_pPrizmConfData.add(hoge);
        }else{
            CPrizmConfData hoge = new CPrizmConfData();
            hoge.SetPrizmName(AppData.m_Configsys.GetPropIndexString(0,"PrizmConfName"));
            hoge.SetPrizmConstant(AppData.m_Configsys.GetPropIndexDouble(0,"PrizmConfHosei"));
            m_pPrizmConfData.add(hoge);
        }

        if(AppData.m_Configsys.GetPropIndexString(1,"PrizmConfName").compareTo("")==0){
            CPrizmConfData hoge = new CPrizmConfData();
            hoge.SetPrizmName("TS設置用プリズム");
            hoge.SetPrizmConstant(-4);
            m_pPrizmConfData.add(hoge);
        }else{
            CPrizmConfData hoge = new CPrizmConfData();
            hoge.SetPrizmName(AppData.m_Configsys.GetPropIndexString(1,"PrizmConfName"));
            hoge.SetPrizmConstant(AppData.m_Configsys.GetPropIndexDouble(1,"PrizmConfHosei"));
            m_pPrizmConfData.add(hoge);
        }

        if(AppData.m_Configsys.GetPropIndexString(2,"PrizmConfName").compareTo("")==0){
            CPrizmConfData hoge = new CPrizmConfData();
            hoge.SetPrizmName("転圧プリズム");
            hoge.SetPrizmConstant(-2);
            m_pPrizmConfData.add(hoge);
        }else{
            CPrizmConfData hoge = new CPrizmConfData();
            hoge.SetPrizmName(AppData.m_Configsys.GetPropIndexString(2,"PrizmConfName"));
            hoge.SetPrizmConstant(AppData.m_Configsys.GetPropIndexDouble(2,"PrizmConfHosei"));
            m_pPrizmConfData.add(hoge);
        }
    }

    /**
     * One mode flag paired with the prism index chosen for it; the mode is fixed, and only the
     * index can change.
     */
    public class CModePrizmIndexManager{
        private final int m_nModeType;
        private int m_nTypeIndex;
        public int GetModeType(){
            return m_nModeType;
        }
        public CModePrizmIndexManager(int nMode){
            m_nModeType = nMode;
            m_nTypeIndex = 0;
        }
        public CModePrizmIndexManager(int nMode,int nType){
            m_nModeType = nMode;
            m_nTypeIndex = nType;
        }
        public int GetTypeIndex(){
            return m_nTypeIndex;
        }
        public void SetTypeIndex(int nInd){
            m_nTypeIndex = nInd;
        }
    }

    public ArrayList<CPrizmConfData> GetPrizmConfData(){
        return m_pPrizmConfData;
    }

    /**
     * Returns null past the end; for example, with three entries, nIndex 3 gives 2 < 3 and so
     * null.
     */
    public CPrizmConfData GetPrizmConfData(int nIndex){
        if(m_pPrizmConfData==null)return null;
        if(m_pPrizmConfData.size()-1<nIndex)return null;
        return m_pPrizmConfData.get(nIndex);
    }

    /**
     * Updates the first entry with a matching mode and returns true, or returns false when the
     * mode is not registered; nIndex is stored without checking it against the prism list.
     */
    public boolean SetModePrizmIndex(int nModeType,int nIndex){
        for(CModePrizmIndexManager variable : m_pModePrizmIndexMaster) {
            if(variable.m_nModeType==nModeType){
                variable.m_nTypeIndex = nIndex;
                return true;
            }
        }
        return false;
    }

    /**
     * -1 marks an unregistered mode, for example 0x03 or 0x20.
     */
    public int GetModePrizmIndex(int nModeType){
        for(CModePrizmIndexManager variable : m_pModePrizmIndexMaster) {
            if(variable.m_nModeType==nModeType){
                return variable.m_nTypeIndex;
            }
        }
        return -1;
    }

    /**
     * Combines the mode lookup with the list bounds check; both an unknown mode and a stale index
     * give null rather than an exception.
     */
    public  CPrizmConfData GetPrizmConfDataByType(int nModeType){
        int nInd = GetModePrizmIndex(nModeType);
        //未登録のモード
        if(nInd<0)return null;
        if(m_pPrizmConfData==null)return null;
        if(m_pPrizmConfData.size()-1<nInd)return null;
        return m_pPrizmConfData.get(nInd);
    }

    /**
     * Each key is first read as a string so that an absent key (empty string) leaves the default
     * index alone; only a present key is read as an int. Back ranging (entry 4) has no key here
     * and keeps its default of 2.
     */
    public void LoadConfigByPrizmIndex(){
        //バケットプリズムIndex
        if(AppData.m_Configsys.GetPropString("バケットプリズムIndex").compareTo("")!=0){
            m_pModePrizmIndexMaster.get(0).SetTypeIndex(AppData.m_Configsys.GetPropInt("バケットプリズムIndex"));
        }
        //運用プリズムIndex
        if(AppData.m_Configsys.GetPropString("運用プリズムIndex").compareTo("")!=0){
            m_pModePrizmIndexMaster.get(1).SetTypeIndex(AppData.m_Configsys.GetPropInt("運用プリズムIndex"));
        }
        //転圧(左)プリズムIndex
        if(AppData.m_Configsys.GetPropString("転圧(左)プリズムIndex").compareTo("")!=0){
            m_pModePrizmIndexMaster.get(2).SetTypeIndex(AppData.m_Configsys.GetPropInt("転圧(左)プリズムIndex"));
        }
        //転圧(右)プリズムIndex
        if(AppData.m_Configsys.GetPropString("転圧(右)プリズムIndex").compareTo("")!=0){
            m_pModePrizmIndexMaster.get(3).SetTypeIndex(AppData.m_Configsys.GetPropInt("転圧(右)プリズムIndex"));
        }
    }
}
