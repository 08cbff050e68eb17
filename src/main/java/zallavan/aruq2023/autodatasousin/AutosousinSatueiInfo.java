/*
 * Decides when a photo report is due and takes the photo. Link starts a two-minute wait, after
 * which isInitSousinTmingToData hands back one connect-time copy of the given data. isTimingToData
 * then produces timed copies spaced by m_LastSousinTime, which both methods set. UnLinkToData ends
 * the wait and returns the record saved by SetLastUnlinkStruct. A 自動撮影送信Mode of 0 stops every
 * method from returning a record, and each record is a deep copy carrying its own content label.
 */
package zallavan.aruq2023.autodatasousin;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2023.pushcamerapackage.Br2CameraKakuniwnd;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.cmCopyUtil;

import java.io.File;

/**
 * Photo auto-send rules (自動撮影送信* keys): one connect shot after linking, timed shots and one
 * shot on unlink. CameraCall takes the photo and answers its path relative to internal SD.
 */
public class AutosousinSatueiInfo extends AutosousininfoBase {

    //写真のEXIFに書くGPS
    public GpsSokuiResult2 m_LastGpsInfo = null;

    public AutosousinSatueiInfo(){
    }

    @Override
    public void Link(){
        m_linkedInitFlag=true;
        // The start of the two-minute wait checked in isInitSousinTmingToData.
        m_linkedinitTime=SYSTEMTIME.GetLocalTimeF();
    }

    @Override
    public void SetLastUnlinkStruct(AutosousinZOneData dara){
        // A deep copy, so later changes to dara do not reach the record sent on unlink.
        m_lastBuff=(AutosousinZOneData)cmCopyUtil.deepCopy(dara);
        m_lastBuff.m_ContentsString="切断時画像送信";
    }

    @Override
    public AutosousinZOneData UnLinkToData(){
        // Cleared first, so a connect shot still waiting is dropped even when the settings below
        // return null.
        m_linkedInitFlag=false;
        if(AppData.m_Configsys.GetPropInt("自動撮影送信Mode")==0){
            return null;
        }
        // Both settings are read at unlink time, not at link time.
        if(AppData.m_Configsys.GetPropBoolean("自動撮影送信現在地切断時送信")==false){
            return null;
        }
        return m_lastBuff;
    }

    @Override
    public boolean isInit(){
        return  m_linkedInitFlag;
    }

    /**
     * リンクから2分経過後に一度だけ接続時撮影データを返す
     */
    @Override
    public AutosousinZOneData isInitSousinTmingToData(AutosousinZOneData data){
        // 1,200,000,000 FILETIME ticks of 100 ns is 120 seconds. The flag is cleared before the
        // mode check, so with mode 0 the connect shot is given up rather than tried again later.
        if(m_linkedInitFlag==true&&(SYSTEMTIME.SystemTimeToFiletime(SYSTEMTIME.GetLocalTime())-m_linkedinitTime)>1200000000l){
            m_linkedInitFlag=false;
            if(AppData.m_Configsys.GetPropInt("自動撮影送信Mode")==0){
                return null;
            }
            AutosousinZOneData ret=(AutosousinZOneData)cmCopyUtil.deepCopy(data);
            ret.m_ContentsString="接続時画像送信";
            // The record's own creation time, not the current clock, starts the spacing that
            // isTimingToData checks.
            m_LastSousinTime=ret.m_dataMakeDatetime;
            return ret;
        }
        return null;
    }

    /**
     * 定時撮影確認（0:60分毎 1:正時 2:指定分毎）
     */
    @Override
    public AutosousinZOneData isTimingToData(AutosousinZOneData data){
        try {
            if(AppData.m_Configsys.GetPropInt("自動撮影送信Mode")==0){
                return null;
            }
            AutosousinZOneData ret=(AutosousinZOneData)cmCopyUtil.deepCopy(data);
            ret.m_ContentsString="通常画像送信";

            SYSTEMTIME localTime= SYSTEMTIME.GetLocalTime();
            long systemTime=SYSTEMTIME.SystemTimeToFiletime(localTime);
            int timingMode=AppData.m_Configsys.GetPropInt("自動撮影送信現在地Timing");

            // Mode 1: minute 0 lasts 60 seconds, and this may be called more than once in it. The
            // 1,800,000,000-tick gap (180 seconds) lets only the first such call through.
            if(timingMode==1) {
                //正時
                if (localTime.wMinute == 0 && systemTime - m_LastSousinTime > 1800000000l) {
                    m_LastSousinTime=ret.m_dataMakeDatetime;
                    return ret;
                }
            }else{
                //固定分刻み
                int tingTime=AppData.m_Configsys.GetPropInt("自動撮影送信現在地Time分間隔");
                // Mode 0 ignores the minute setting and spaces shots 60 minutes apart.
                if(timingMode==0){//60分
                    tingTime=60;
                }
                // Each minute is 600,000,000 ticks, and the long literal keeps the product from
                // overflowing int. For example, 15 minutes gives 9,000,000,000 ticks. A setting of
                // 0 lets every call through.
                if(systemTime - m_LastSousinTime >= tingTime * 600000000l){
                    m_LastSousinTime=ret.m_dataMakeDatetime;
                    return ret;
                }
            }
        }catch(Throwable ex){
            // Any failure, including in the settings or the deep copy, is logged and treated as
            // not due.
            AppData.SCH2(ex.toString());
        }
        return null;
    }

    /**
     * 撮影確認画面を自動シャッターで開き、撮れた写真の内部SDからの相対パスを返す
     */
    public void CameraCall(final ActAndAruqActivity pappPointa, final JSimpleCallback.JSimpleCallbackString p_Callback){
        // PushView is given the class name, and its result is cast to that class.
        Br2CameraKakuniwnd kakuniwnd =(Br2CameraKakuniwnd)pappPointa.m_axBroad2.PushView(Br2CameraKakuniwnd.class.getName());
        kakuniwnd.m_AutoCameraShatter = true;
        kakuniwnd.m_ExifToGpsResult = m_LastGpsInfo;
        kakuniwnd.m_pCallBackStr = new JSimpleCallback.JSimpleCallbackString() {
            @Override
            public void CallbackJump(String filename) {
                // A missing file only logs, and p_Callback is then never called.
                if(filename != null && new File(filename).exists()){
                    String mfname = jbaseFile.CheckInternalSDCard();
                    // Drops the internal SD prefix by its length, so filename is taken to begin
                    // with that path.
                    p_Callback.CallbackJump(filename.substring(mfname.length()));
                }else{
                    AppData.SCH2("ファイル生成に失敗しています");
                }
            }
        };
    }
}
