/*
 * Reports whether a set interval has passed since the last reset. The interval is given in
 * milliseconds and kept in seconds, and the start is read from SYSTEMTIME.GetLocalTimeF, whose
 * ticks are divided by 10,000,000 to give seconds.
 */
package zallavan.aruq2017.base3;

import selleNo.be.hm.base2.SYSTEMTIME;

//ある時間が来たかどうかの確認
public class CTimeKakuninOfSection {
    private long StartTime = 0;//1/10000000秒単位
    double kankaku;//秒単位

    ////// コンストラクタ
    public CTimeKakuninOfSection(long lmsec){
        // Milliseconds become seconds, so 1500 becomes 1.5.
        kankaku=(double)((double)lmsec/(double)(1000.0));
        TimeReset();
    }
    public CTimeKakuninOfSection(){
        // StartTime is left at 0 here, so until SetTime or TimeReset runs, TimeOK measures from
        // zero on GetLocalTimeF's scale.
        kankaku=0;
    }
    public void SetTime(long lmsec){
        kankaku=(double)((double)lmsec/(double)(1000.0));
        TimeReset();
    }

    public boolean TimeOK(){
        // The elapsed ticks are converted to seconds before the comparison. With a 1.5 s interval,
        // 15,000,000 ticks returns true.
        if((selleNo.be.hm.base2.SYSTEMTIME.GetLocalTimeF()-StartTime)/10000000.0>=kankaku) {
            return true;
        }
        return false;
    }
    /////////////////////////////////////////////////////
    public void TimeReset(){
        StartTime=selleNo.be.hm.base2.SYSTEMTIME.GetLocalTimeF();
    }

}
