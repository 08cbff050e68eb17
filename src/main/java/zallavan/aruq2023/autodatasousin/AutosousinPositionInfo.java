/*
 * Decides when position data is sent automatically, and returns either a labelled deep copy to
 * send or null. Link starts a two-minute wait for a one-time connect send, which is polled through
 * isInitSousinTmingToData. isTimingToData is polled for regular sends, made either on the hour or
 * every set number of minutes. UnLinkToData ends the link and may return the snapshot saved by
 * SetLastUnlinkStruct. Every send records its data's creation time in m_LastSousinTime, and the
 * interval checks measure from that value.
 */
package zallavan.aruq2023.autodatasousin;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.cmCopyUtil;

public class AutosousinPositionInfo extends AutosousininfoBase {
    public AutosousinPositionInfo(){
    }

    /**
     * リンク時の初期化。リンク時刻を記録する
     */
    @Override
    public void Link(){
        m_linkedInitFlag=true;
        m_linkedinitTime=SYSTEMTIME.GetLocalTimeF();
    }

    @Override
    public void SetLastUnlinkStruct(AutosousinZOneData dara){
        //深いコピーを保持する
        m_lastBuff=(AutosousinZOneData)cmCopyUtil.deepCopy(dara);
        m_lastBuff.m_ContentsString="切断時送信";
    }

    /**
     * 切断時送信のデータを返す
     * @return 送信しない場合はnull
     */
    @Override
    public AutosousinZOneData UnLinkToData(){
        // Clearing the flag first cancels a connect send that has not fired yet. The same saved
        // object is returned on every call while both settings allow it.
        m_linkedInitFlag=false;
        if(AppData.m_Configsys.GetPropInt("自動ML送信Mode")==0){
            return null;
        }
        if(AppData.m_Configsys.GetPropBoolean("自動ML送信現在地切断時送信")==false){
            return null;
        }
        if(m_lastBuff!=null){
            return m_lastBuff;
        }
        //null不動作
        return null;
    }

    @Override
    public boolean isInit(){
        return  m_linkedInitFlag;
    }

    /**
     * リンクから2分経過後に一度だけ接続時送信データを返す
     * @param data
     * @return 送信しない場合はnull
     */
    @Override
    public AutosousinZOneData isInitSousinTmingToData(AutosousinZOneData data){
        if(m_linkedInitFlag==true&&(SYSTEMTIME.SystemTimeToFiletime(SYSTEMTIME.GetLocalTime())-m_linkedinitTime)>1200000000l){
            // Cleared before the mode check, so the connect send happens at most once per Link,
            // even when the mode suppresses it.
            m_linkedInitFlag=false;
            //2分後
            if(AppData.m_Configsys.GetPropInt("自動ML送信Mode")==0){
                return null;
            }
            AutosousinZOneData ret=(AutosousinZOneData)cmCopyUtil.deepCopy(data);
            ret.m_ContentsString="接続時送信";
            // m_dataMakeDatetime must be in the units SystemTimeToFiletime gives, because later
            // interval checks subtract it from that value.
            m_LastSousinTime=ret.m_dataMakeDatetime;
            return ret;
        }
        //null不動作
        return null;
    }

    /**
     * 定時送信確認
     * ○現在地定時送信を返す
     * @return
     */
    @Override
    public AutosousinZOneData isTimingToData(AutosousinZOneData data){
        try {
            AutosousinZOneData ret=(AutosousinZOneData)cmCopyUtil.deepCopy(data);
            ret.m_ContentsString="通常送信";

            if(AppData.m_Configsys.GetPropInt("自動ML送信Mode")==0){
                //null不動作
                return null;
            }

            SYSTEMTIME localTime= SYSTEMTIME.GetLocalTime();
            long systemTime=SYSTEMTIME.SystemTimeToFiletime(localTime);
            int timingMode=AppData.m_Configsys.GetPropInt("自動ML送信現在地Timing");

            if(timingMode==1) {
                //正時
                if (localTime.wMinute == 0) {
                    // In the units where two minutes is 1200000000, this threshold is three
                    // minutes, so repeated polls within minute 0 send only once. If the data was
                    // made at 10:00:05, a poll at 10:00:40 returns null.
                    if(systemTime - (getLastSousinMailTime()) > 1800000000l) {
                        AppData.SCH2NoToast("自動ML送信:切りいい時刻:localTime.wMinute == 0->ret true");
                        m_LastSousinTime=ret.m_dataMakeDatetime;
                        return ret;
                    }else{
                        AppData.SCH2NoToast("自動ML送信:切りいい時刻:localTime.wMinute == 0->ret false");
                        //null不動作
                        return null;
                    }
                }
            }else{
                //固定分刻み
                int tingTime=AppData.m_Configsys.GetPropInt("自動ML送信現在地Time分間隔");
                if(timingMode==0){//60分
                    tingTime=60;
                }
                // The interval is in minutes at 600000000 units each, so with 15 the gap must
                // reach 9000000000. The long literal keeps the product from overflowing int.
                if(systemTime - (getLastSousinMailTime()) >= tingTime * 600000000l){
                    AppData.SCH2NoToast("自動ML送信:指定分"+String.valueOf(tingTime)+":ret true");
                    m_LastSousinTime=ret.m_dataMakeDatetime;
                    return ret;
                }
            }
        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
        }
        //null不動作
        return null;
    }

    protected long getLastSousinMailTime(){
        return m_LastSousinTime;
    }
}
