/*
 * Default sending policy that never sends: its data hooks return null and isInit returns false
 * until a subclass such as AutosousinPositionInfo overrides them. The fields hold that subclass's
 * link and send state.
 */
package zallavan.aruq2023.autodatasousin;

public class AutosousininfoBase {
    boolean m_linkedInitFlag=false;
    long m_linkedinitTime=0;
    long m_LastSousinTime=0;
    //切断時送信用に保持するデータ
    AutosousinZOneData m_lastBuff=null;
    
    public AutosousininfoBase(){
    }
    
    void Link(){
    }
    
    void SetLastUnlinkStruct(AutosousinZOneData dara){
    }
    
    AutosousinZOneData UnLinkToData(){
        return null;
    }

    public boolean isInit(){
        return false;
    }
    AutosousinZOneData isInitSousinTmingToData(AutosousinZOneData data){
        return null;
    }

    public AutosousinZOneData isTimingToData(AutosousinZOneData data){
        return null;
    }
}
