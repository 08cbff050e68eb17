/*
 * Rejects repeat clicks that arrive within 400 ms of the previous call.
 */
package selleNo.be.hm.base2;

// 連打クリックを回避する機能を持つ
// 前回のクリックから400ミリ秒より長く経過しているかを判定します

public class COnClickWait{

    private long m_lgBeforeClickTime=0;
    public COnClickWait(){

    }
    public boolean IsBeforeClickTime(){
        long lgCurrentTime=System.currentTimeMillis();
        // 前回から400ミリ秒より大きいときtrueを返す
        if(lgCurrentTime-m_lgBeforeClickTime>400L){
            m_lgBeforeClickTime=lgCurrentTime;
            return true;
        }
        // Updated on rejection too, so clicks 300 ms apart keep being rejected because each gap is
        // measured from the last call.
        m_lgBeforeClickTime=lgCurrentTime;
        return false;
    }
    public void clear(){
        m_lgBeforeClickTime=0;
    }
}
