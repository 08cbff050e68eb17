/*
 * Holds the shared state for Bluetooth and total-station work: inspection data with three
 * back-intersection slots and a TS position, prism and pole settings, a mode bitmask, and the
 * Bluetooth server thread. A timer sends a "$DUMMY" probe through WriteBTByReconnect. That method
 * starts a new server thread when a write reports a cut, and otherwise rearms the timer.
 * GetInspectionSaveString and SetInspectionLoadData turn the settings into "key,value" lines and
 * back. The other methods scan the shapes of AppData2.GetZukeidata(0) and group apexes by their
 * SokuHoho code: 8 is what SearchTSSokuten returns, 20 is what GetKijunApexArray collects, and 22
 * is what DeleteKariten removes. SendAllKikaitenDataByPC sends the code 8 apex and the code 20
 * apexes as "$PNT" lines that end in a checksum.
 */
package zallavan.aruq2017.basedata.fict;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointH;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.basedata.primitive.PCforPROP;
import zallavan.aruq2017.fict.BluetoothServerThread;
import zallavan.aruq2017.fict.CDisIntervalThread;
import zallavan.aruq2017.fict.CLostFindThread;
import zallavan.aruq2017.fict.CModePrizmType;
import zallavan.aruq2017.fict.CSokkyoAddConfig;
import zallavan.aruq2017.fict.CTimerMaster;
import zallavan.aruq2017.fict.ReadWriteModel;
import zallavan.aruq2017.fict.ReadWriteModel.WriteBTretType;
import zallavan.aruq2017.fict.cmHen3TSLineMakeOperation;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec.OPECODE;
import zallavan.aruq2017.tspac.CTSLN100;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;

public class CFICTDataMaster {

	 /**
	  * Interval given to CTimerMaster.SetTimer, measured from the current local time; the
	  * constructor and WriteBTByReconnect both arm the timer with it.
	  */
	 public static final long TIMERINTERVAL_TIME = 10000;		//接続チェック間隔

	 /**
	  * 	受信データ<br>
     */
	private CInspectionData m_pInspection = null;

	/**
	 * 1:掘削　2:運用　4:転圧(左)　8:転圧(右) <br>
	 */
	private int m_nDoMode = 1;

	/**
	  *　BTサーバースレッド<br>
      */
	BluetoothServerThread m_pBTServer = null;

	/**
	 * 接続チェック用のタイマーイベント<br>
	 */
	private CTimerMaster m_pTimerMaster = null;

	/**
	 * アクティビティの<br>
	 * コピー用のポインタ<br>
	 */
	Context m_pContext = null;

	/**
	 * TSへのデータ送信オペレーション　<br>
	 */
	private CTSLN100 m_pTSSendData = null;

	/**
	 * 本体プリズム定数設定格納変数<br>
	 */
	private CPrizmHontaiConfData m_pHontaiPrizmConfData = null;

	/**
	 * プリズム種類選択 <br>
	 */
	private CModePrizmType m_pPrizmConf = null;

	/**
	 * 基準点選択オペレータ<br>
	 */
	private CKijunChooseOpe m_pKijunChooseOpe = new CKijunChooseOpe();

	/**
	 * 測量追加機能用設定<br>
	 */
	private CSokkyoAddConfig m_pSokkyoAddConfig = new CSokkyoAddConfig();

	/**
	 * Created in the constructor and handed out by GetLostFindThread; nothing in this class starts
	 * it.
	 */
	private CLostFindThread m_pLostFindThread = null;

	/**
	 * Append-only log that SendAllKikaitenDataByPC writes sent lines and send-failure lists to.
	 */
	private String m_row_saveOtherFilename = "";

	/**
	 * Only stored and returned by the two accessors below.
	 */
	private boolean m_bShowTSDataFlg = false;

	/**
	 * コンストラクタ
	 */
	public CFICTDataMaster(Context pContext) {

		 // The context must be an ActAndAruqActivity, because WriteBTByReconnect, IsChoufukuPnt,
		 // MakeSokkyoPnt, GetSnapPntByFICT and the trajectory methods cast it.
		 m_pContext = pContext;

		 m_pTSSendData = new CTSLN100(m_pContext);
		 
		 CheckBTStatus();

	    m_row_saveOtherFilename =  AppData.FICT_LOG_SAVEFOLDER + "/OtherLog_r";

	    m_pInspection = new CInspectionData();

	    //３点入れる
	    m_pInspection.GetBackZahyouArray().add(new CPrizmZahyou(new JDPointZ(0.0,0.0,0.0),new CLN100TSSokkyoData(0.0,0.0,0.0)));
		// SetInspectionLoadData overwrites these slots by index and never adds any, so loaded data
		// can fill at most the three slots made here.
		m_pInspection.GetBackZahyouArray().add(new CPrizmZahyou(new JDPointZ(0.0,0.0,0.0),new CLN100TSSokkyoData(0.0,0.0,0.0)));
		m_pInspection.GetBackZahyouArray().add(new CPrizmZahyou(new JDPointZ(0.0,0.0,0.0),new CLN100TSSokkyoData(0.0,0.0,0.0)));

		m_pHontaiPrizmConfData = new CPrizmHontaiConfData();

		m_pTimerMaster = new CTimerMaster();
		//アクション設定<br>
		m_pTimerMaster.SetEvent(oldTime -> {
				// DUMMY送信で接続チェックを行い<br>
				// 切断されている場合は再接続する<br>
				try {
					// The probe goes through the same write path as real data, so a cut connection
					// is found and restarted by that method; any exception is only logged, so the
					// timer callback never throws.
					WriteBTByReconnect("$DUMMY\r\n");
				} catch (Throwable e) {
					AppData.SCH2(e.toString());
				}
		});
		// The first probe is due TIMERINTERVAL_TIME after now, and StartTimer must follow
		// SetTimer.
		m_pTimerMaster.SetTimer(SYSTEMTIME.GetLocalTime(), TIMERINTERVAL_TIME);
		m_pTimerMaster.StartTimer();//タイマー開始

		// Default extra-survey settings: distance index 0 with "0.1", count index 1 with "5".
		this.m_pSokkyoAddConfig.SetDistanceIndex(0);
		this.m_pSokkyoAddConfig.SetDistanceVal("0.1");
		this.m_pSokkyoAddConfig.SetCntIndex(1);
		this.m_pSokkyoAddConfig.SetCntVal("5");

		m_pLostFindThread = new CLostFindThread(m_pContext);

		m_pPrizmConf = new CModePrizmType();

		// The mode is taken from the config only when the property is non-empty; otherwise it
		// stays 1.
		if (AppData.m_Configsys.GetPropString("計測モード選択").compareTo("") != 0) {
			m_nDoMode = AppData.m_Configsys.GetPropInt("計測モード選択");
		}

	 }
	 public boolean GetShowTSDataFlg()
	 {
		 return m_bShowTSDataFlg;
	 }
	 public void SetShowTSDataFlg(boolean bflg)
	 {
		 m_bShowTSDataFlg = bflg;
	 }
	 private String m_strLN100IPAddress = "192.168.0.1";
	 public String GetIPAddress()
	 {
		 return m_strLN100IPAddress;
	 }
	 public void SetIPAddress(String strips)
	 {
		 m_strLN100IPAddress = strips;
	 }

	 /**
		 * 機械点データを取得する<br>
		 *
	   */
	 public CInspectionData GetKikaiten()
	 {
		 return m_pInspection;
	 }

	 public CSokkyoAddConfig GetSokkyoAddConfig()
	 {
		 return m_pSokkyoAddConfig;
	 }
	 public CLostFindThread GetLostFindThread()
	 {
		 return m_pLostFindThread;
	 }
	 public String GetFICTStatus()
	 {
		 String sMode = "その他";
			// The bits are tested in the order 2, 1, 4, 8, so the first match wins: mode 3 gives
			// 運用, mode 12 gives 転圧(左), and mode 0 or 16 gives その他.
			if((this.m_nDoMode & 2) == 2)
			{
				sMode = "運用";
			}
			else
			if((this.m_nDoMode & 1) == 1)
			{
				sMode = "掘削";
			}
			else
			if((this.m_nDoMode & 4) == 4)
			{
				sMode = "転圧(左)";
			}
			else
			if((this.m_nDoMode & 8) == 8)
			{
				sMode = "転圧(右)";
			}

			// 接続中 needs an existing server whose status is WRITE_RET_SUCCESS, 未接続 covers every
			// other status, and BT未初期化 means no server exists; for example "モード:掘削,BT:未接続".
			String sBT = "BT未初期化";

			if(m_pBTServer != null){
				sBT = "未接続";
				if(m_pBTServer.GetBTConnectStatus() == WriteBTretType.WRITE_RET_SUCCESS){
					sBT = "接続中";
				}
			}
			return "モード:" + sMode
	        		+ ",BT:" + sBT ;
	 }
	 public ArrayList<String> GetInspectionSaveString()
	 {
		 ArrayList<String> ret = new ArrayList<String>();

		 // Version 2 tells the loader to read the fifth TS field as the body height.
		 ret.add("FICT_DataVersion," + 2);

		 int nFICT_KoukyouCnt = m_pInspection.GetBackZahyouArray().size();
		 ret.add("FICT_KoukyouCnt," + nFICT_KoukyouCnt);
		 // SetInspectionLoadData splits these values on "_" and reads x, y, z in that order, so
		 // GetKoukyou().toString() and that parser must agree.
		 for(int i = 0;i < nFICT_KoukyouCnt;i++){
			 String key = "FICT_KoukyouXYZ_" + i;
			 ret.add(key + "," + m_pInspection.GetBackZahyouArray().get(i).GetKoukyou().toString());
		 }

		 JDPointH pTsZahyou = m_pInspection.GetTSZahyou() ;
		// The TS line is left out when x, y, z and the base height are all zero, and loading such
		// data then keeps the current TS position.
		if(pTsZahyou.x != 0 ||
				pTsZahyou.y != 0 ||
				pTsZahyou.z != 0 ||
				pTsZahyou.GetBaseHeight() != 0){
			String key = "FICT_TS_KoukyouXYZ";
			ret.add(key + "," + m_pInspection.GetTSZahyou().toString());
		}

		ret.add("FICT_PrizmType," + m_pHontaiPrizmConfData.GetPrizmType());
		ret.add("FICT_PrizmDiameter," + m_pHontaiPrizmConfData.GetPrizmDiameter());
		// The constant is written with one decimal and the pole height with three, so 1.25 becomes
		// "1.3" and 1.5 becomes "1.500"; the locale decides the decimal mark.
		ret.add("FICT_PrizmConstant," + String.format("%.1f", m_pHontaiPrizmConfData.GetPrizmConstant()));
		ret.add("FICT_PorlHeight," + String.format("%.3f", m_pSokkyoAddConfig.GetOffsetHeight()));


		 return ret;
	 }

	 public CKijunChooseOpe GetKijunChooseOpe()
	 {
		 return m_pKijunChooseOpe;
	 }


	 public void SetInspectionLoadData(PCforPROP propdata)
	 {
		 try{

			 String sData = "";

			 //データバージョン読み込み
			 // ver1の時は、TS本体高さは固定値にする
			 sData = propdata.GetData("FICT_DataVersion");
			 // A missing or empty version is treated as 1.
			 int nFICTDataVersion = 1;
			 if (sData != null && sData.equals("") == false) {
				 nFICTDataVersion = Integer.parseInt(sData);
			 }

			sData = propdata.GetData("FICT_DataCnt");

			//後方交会点の保存復元
			sData = propdata.GetData("FICT_KoukyouCnt");
			// Each empty value is skipped, and each point found overwrites slot i in place, so
			// slots without data keep their values.
			if(sData.equals("") == false)
			{
				int nFICT_KoukyouCnt = Integer.parseInt(sData);
				for(int i = 0;i < nFICT_KoukyouCnt;i++){
					String key = "FICT_KoukyouXYZ_" + i;
					String sval = propdata.GetData(key);
					if(sval.equals("") == false){
						String[] sdat = sval.split("_");
						JDPointZ pkoukyou = new JDPointZ();
						pkoukyou.x = Double.parseDouble(sdat[0]);
						pkoukyou.y = Double.parseDouble(sdat[1]);
						pkoukyou.z = Double.parseDouble(sdat[2]);
						m_pInspection.GetBackZahyouArray().get(i).SetKoukyou(pkoukyou);
					}
				}
			}

			//TS座標の保存復元
			sData = propdata.GetData("FICT_TS_KoukyouXYZ");
			if(sData.equals("") == false){
				JDPointH ptsxy = new JDPointH();
				// Fields in order: x_y_z_baseHeight, then bodyHeight from version 2 on.
				String[] sdat = sData.split("_");
				ptsxy.x = Double.parseDouble(sdat[0]);
				ptsxy.y = Double.parseDouble(sdat[1]);
				ptsxy.z = Double.parseDouble(sdat[2]);
				ptsxy.SetTSBaseHeight(Double.parseDouble(sdat[3]));

				// Version 1 data has no fifth field, so the body height falls back to 0.176.
				if(nFICTDataVersion > 1){ //バージョン2以上
					ptsxy.SetTSBodyHeight(Double.parseDouble(sdat[4]));
				}
				else{
					ptsxy.SetTSBodyHeight(0.176); //ver1では固定値
				}

				m_pInspection.SetTSZahyou(ptsxy);
				// An empty base string makes UpdateTSPosPnt mark or create the drawing apex at
				// this X/Y as the code 8 point.
				UpdateTSPosPnt(m_pInspection.GetTSZahyou(),"");

			}


			//プリズム定数の保存・復元
			String sPrizmType = propdata.GetData("FICT_PrizmType");
			String sPrizmDiameter = propdata.GetData("FICT_PrizmDiameter");
			String sPrizmConstant = propdata.GetData("FICT_PrizmConstant");
			// All three prism values are needed together; if any one is empty, the previous three
			// stay.
			if(sPrizmType.equals("") == false && sPrizmDiameter.equals("") == false && sPrizmConstant.equals("") == false){
				m_pHontaiPrizmConfData.SetPrizmType(Integer.parseInt(sPrizmType));
				m_pHontaiPrizmConfData.SetPrizmDiameter(Integer.parseInt(sPrizmDiameter));
				m_pHontaiPrizmConfData.SetPrizmConstant(Double.parseDouble(sPrizmConstant));
			}


			//ポール高さの保存復元
			String sPorlHeight = propdata.GetData("FICT_PorlHeight");
			if(sPorlHeight.equals("") == false ){
				m_pSokkyoAddConfig.SetOffsetHeight(Double.parseDouble(sPorlHeight));
			}

			if(m_pPrizmConf != null){
				// The prism mode reloads its configuration after the values above are restored.
				m_pPrizmConf.LoadConfigByPrizmIndex();
			}

		 }catch(Throwable ex)
		 {
			// A parse error or a short split array ends the load here; fields already assigned
			// keep their new values and later ones keep their old values.
			AppData.SCH2(ex.toString());
		 }

	 }

	/**
	  * 稼動モードを返す<br>
      */
	public int GetDoMode()
	{
		return m_nDoMode;
	}

	public JDPointH GetTSZahyou()
	{
		return m_pInspection.GetTSZahyou(); //自機座標
	}

   public CTimerMaster GetTimer()
   {
	   return m_pTimerMaster;
   }

   public CTSLN100 GetTSSend()
   {
	   return m_pTSSendData;
   }
   public CModePrizmType GetPrizmConf()
   {
	   return m_pPrizmConf;
   }

   /**
	* プリズム種類
	*/
   public CPrizmHontaiConfData GetPrizmConfData()
   {
	   return m_pHontaiPrizmConfData;
   }

   /**
	  * モードをセットし、以前のモードを返す<br>
 */

   public int SetDoMode(int nmode)
  {
	  int nOld = m_nDoMode;
	  m_nDoMode = nmode;

	  return nOld;
  }


	/**
	 * Adds the string's bytes in the platform charset as signed Java bytes and keeps the last two
	 * lowercase hex digits; null or empty input gives "". With bCut, the last two characters
	 * (after CR/LF are removed) are left out, and fewer than two characters then throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String CreateCheckSum(String strData, boolean bCut){
		if(strData == null || strData.equals("") ){
			return "";
		}

		/*
		 * 改行を除去して処理する
		 */
		strData = strData.replaceAll("\r", "");
		strData = strData.replaceAll("\n", "");
		byte[] sJIS;
		if(bCut){
			//末尾２文字を除いた値でチェックサム作成
			String strCut = strData.substring(0, strData.length()-2);
			sJIS = strCut.getBytes();
		}else{
			sJIS = strData.getBytes();
		}
		int nSum = 0;
		for(byte val:sJIS){
			nSum += val;
		}
		// Example: "AB" gives 65+66=131, so "83". A sum below 16 gives a single digit, and a
		// negative sum gives eight hex digits, of which the last two are kept.
		String val = Integer.toHexString(nSum);
		if(val.length() > 2)
		{
			return val.substring(val.length()-2);
		}
		return val;

	}
	/**
	 * Checks a line whose last two characters are its checksum: "AB83" recomputes "83" over "AB"
	 * and returns true. The hex digits match in either case, and a line shorter than two
	 * characters throws.
	 */
	static public boolean CalcCheckSum(String strData){
		/*
		 * 改行を除去して処理する
		 */
		strData = strData.replaceAll("\r", "");
		strData = strData.replaceAll("\n", "");
		String val = CreateCheckSum(strData,true);
		String sCmpData = strData.substring(strData.length()-2);
		if(sCmpData.equalsIgnoreCase(val)){
			return true;
		}

		return false;


	}

	/**
	 * BTデータ送信処理<br>
	 * 接続が切れている場合は再接続行う<br>
	 */

	public  ReadWriteModel.WriteBTretType WriteBTByReconnect(String strData){

		//BTサーバーが無い場合は
		if(m_pBTServer == null){
			 ((ActAndAruqActivity )m_pContext).GetFICTMaster().GetTimer().SetTimer(SYSTEMTIME.GetLocalTime(), TIMERINTERVAL_TIME);

			// With no server, the timer is only rearmed and an error is returned, so the periodic
			// probe keeps running.
			return WriteBTretType.WRITE_RET_ERROR;
		}
		ReadWriteModel.WriteBTretType nRet = m_pBTServer.WriteBT(strData);
		// On a cut, the timer is stopped and a new server thread is started on the default
		// adapter, and the timer is not rearmed here. Any other result rearms the timer, so each
		// normal send pushes the next probe back by a full interval.
		if(nRet == WriteBTretType.WRITE_RET_CUT){
			//再接続処理
			m_pTimerMaster.StopTimer();
			m_pBTServer = new BluetoothServerThread(m_pContext, BluetoothAdapter.getDefaultAdapter()  );
			m_pBTServer.start();
			ActAndAruqActivity.SetLN100StatusTxt("",ActAndAruqActivity.m_stcpappPointa.GetFICTMaster().GetFICTStatus());


		}else{

			 // 切断以外は、タイマーリセット<br>
			((ActAndAruqActivity )m_pContext).GetFICTMaster().GetTimer().SetTimer(SYSTEMTIME.GetLocalTime(), TIMERINTERVAL_TIME);
		}

		return nRet;

	}

	/**
	 * Closes the server thread and the TS sender; the timer and the lost-find thread are not
	 * touched here.
	 */
	public void Close()
	{
		if(m_pBTServer != null)
		{
			m_pBTServer.Close();
		}
		if(m_pTSSendData != null) {
			m_pTSSendData.Close();
		}
	}

	/**
	 * すでに同じ点があるかを検索する<br>
	 */
	public boolean IsChoufukuPnt(JDPoint kPointZ,String strMsg)
	{
		// Matches only on X/Y through layer 0's GetOnaziPointdata; Z is ignored.
		IOJZukeiContent pinputzu = AppData2.GetZukeidata(0);
		ApexFOne pOld = pinputzu.GetOnaziPointdata(kPointZ.x, kPointZ.y);
		if(pOld != null )
		{
			boolean bSurome = false;
			// An existing apex with code 22 does not count as a duplicate, while any other code
			// does.
			if(pOld.m_zokusei.m_apexZokusei.GetSokuHoho() != 22)
			{
				bSurome = true;
			}
			if(bSurome)
			{
				// The dialog appears only when strMsg is non-empty, but a duplicate returns true
				// either way.
				if(strMsg != null && strMsg.equals("") == false)
				{
					String strErrMessage = String.format("その座標には[%s]が存在します。\n" + strMsg,pOld.m_tenname);
					ActAndAruqActivity act = (ActAndAruqActivity)m_pContext;
					JAlertDialog2.showHaiDismiss(act, "確認", strErrMessage, new Dismiss2(){

						@Override
						public void DissmasFunction(Bundle bundle, boolean isButtonPush) {
						}

					});
				}
				return true;
			}
		}
		return false;
	}


	/**
	 * 新しい座標で点生成する <br>
	 */
	public boolean MakeSokkyoPnt(JDPointZ kPoint,String strName,boolean bDraw,int nZumeiTypeKey,String strChouKey){


		// strChouKey is the dialog text; on a duplicate nothing is added and the result is false.
		if(IsChoufukuPnt(kPoint,strChouKey)){
			return false;
		}


		JZukeiContent pNewZukei = JZukeiContent.Make1Zukei_1Tanten(strName, kPoint.x, kPoint.y, kPoint.z, OPECODE.H3TSMAKEPNT.getInt());
		// The caller's code decides how later scans treat the apex; for example, 22 makes
		// IsChoufukuPnt ignore it and DeleteKariten remove it.
		pNewZukei.m_apexfarray.get(0).m_zokusei.m_apexZokusei.SetSokuHoho(nZumeiTypeKey);

		IOJZukeiContent pinputzu = AppData2.GetZukeidata(0);

		pinputzu.m_ZData.add(pNewZukei);




		// Redraw reloads the shapes through the view's thread before invalidate.
		if(bDraw){
			ActAndAruqActivity act = (ActAndAruqActivity) m_pContext;
			A2DView m2DView = act.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView ;
			m2DView.LoadShapeOfScreenOut2Thread(true);
			m2DView.invalidate();
		}
		return true;
	}

	/**
	 * 同じ座標が無ければ、TS測点を生成する<br>
	 */

	public void UpdateTSPosPnt(JDPointZ kPointZ,String baseString)
	{
		//既存の存在しているTS座標はクリア
		ApexFOne pOldPos = SearchTSSokuten();
		// The first code 8 apex found is set to 20, so SearchTSSokuten will find the new TS point
		// instead.
		if(pOldPos != null )
		{
			pOldPos.m_zokusei.m_apexZokusei.SetSokuHoho(20);
		}

		//重複されるかチェック
		IOJZukeiContent pinputzu = AppData2.GetZukeidata(0);
		ApexFOne pOld = null;
		// With a base string, only the apex found by that ID becomes code 8; if none is found,
		// nothing is created.
		if(baseString.equals("") == false){
			pOld = pinputzu.GetApexFromBspstring(baseString);
			if(pOld != null ){
				pOld.m_zokusei.m_apexZokusei.SetSokuHoho(8);
			}
		}
		else{
			pOld = pinputzu.GetOnaziPointdata(kPointZ.x, kPointZ.y);
			if(pOld != null )
			{
				pOld.m_zokusei.m_apexZokusei.SetSokuHoho(8);
			}
			else
			{
				if(IsChoufukuPnt(kPointZ,"TS点を生成出来ません"))
				{
					return ;
				}

				//生成
				String strName = AppData.m_Configsys.GetPropString("p頂点名頭文字");
	    		// The undo system records the counters before the name counter is increased; for
	    		// example, prefix "P" with counter 12 gives "P12" and leaves 13.
	    		AppData2.m_undoSystemControl.SetFrontIncleRenban(AppData2.m_MainDocument.m_TenmeiIncriRenban, AppData2.m_MainDocument.m_LineIncriRenban, AppData2.m_MainDocument.m_PoygonIncriRenban);
        		strName += AppData2.m_MainDocument.m_TenmeiIncriRenban++;

				JZukeiContent pNewZukei = JZukeiContent.Make1Zukei_1Tanten(strName, kPointZ.x, kPointZ.y, kPointZ.z, OPECODE.H3TSMAKEPNT.getInt());
				pNewZukei.m_apexfarray.get(0).m_zokusei.m_apexZokusei.SetSokuHoho(8);

				pinputzu.m_ZData.add(pNewZukei);
			}
		}


	}
	/**
	* TS測点があるかを検索する<br>
	*/
	public ApexFOne SearchTSSokuten() {
		// Scans shapes, then apexes, in list order, and returns the first code 8 apex, or null.
		IOJZukeiContent pInputzu = AppData2.GetZukeidata(0);
		for (int j = 0; j < pInputzu.m_ZData.size(); j++) {
			JZukeiContent pZukei = pInputzu.m_ZData.get(j);
			for (int k = 0; k < pZukei.m_apexfarray.size(); k++) {
				ApexFOne dp = pZukei.m_apexfarray.get(k);
				if (dp.m_zokusei.m_apexZokusei.GetSokuHoho() == 8) {
					return dp;
				}
			}
		}
		return null;


	}
/**
	 * 指定された座標に一番近い点を取得する<br>
	 */
	public ApexFOne GetSnapPntByFICT(ArrayList<ApexFOne> dTensArray,JDPoint dTensDraw)
	{
		// Only apexes with code 20 or 22 are candidates; with none, the result is null.
		ApexFOne pCurrentIter = null;
		double dDis = Double.MAX_VALUE;

		for(ApexFOne iter : dTensArray){

			if(!(iter.m_zokusei.m_apexZokusei.GetSokuHoho()==20 || iter.m_zokusei.m_apexZokusei.GetSokuHoho()== 22)){
				continue;
			}

			JDPoint dTens = new JDPoint();

			ActAndAruqActivity act = (ActAndAruqActivity) m_pContext;
			A2DView m2DView = act.m_Aruq2DContenaView.m2DView ;

			//座標系変換する
			m2DView.GetCalZahyoCtoK(dTensDraw.x, dTensDraw.y,dTens);
			dTens.x = jkeisan.suti_cut(dTens.x, 3, 1);
			dTens.y = jkeisan.suti_cut(dTens.y, 3, 1);
			double dNextDis = Math.sqrt(Math.pow(iter.m_x-dTens.x, 2.0) + Math.pow(iter.m_y-dTens.y, 2.0));
			// The comparison is strict, so on equal distances the earlier apex in the list wins.
			if(dDis > dNextDis) {

				dDis = dNextDis;
				pCurrentIter = iter;
			}
		}
	  return pCurrentIter;
	}
	/**
	* 基準点の配列のみ戻す<br>
	*/
	public ArrayList<ApexFOne> GetKijunApexArray(){

		// Collects code 20 apexes in shape order, the same set GetKijunApexCnt counts.
		ArrayList<ApexFOne> pArray = new ArrayList<ApexFOne>();

		IOJZukeiContent pInputzu = AppData2.GetZukeidata(0);
		int nZukeiCnt = pInputzu.m_ZData.size();
		for (int j = 0; j < nZukeiCnt; j++) {
			JZukeiContent pZukei = pInputzu.m_ZData.get(j);
			int nTenCnt = pZukei.m_apexfarray.size();
			for (int k = 0; k < nTenCnt; k++) {
				ApexFOne dp = pZukei.m_apexfarray.get(k);
				if (dp.m_zokusei.m_apexZokusei.GetSokuHoho() == 20) {
					pArray.add(dp);
				}
			}
		}

		return pArray;
	}

	/**
	* 基準点の数を戻す<br>
	*/
	public int GetKijunApexCnt(){

		int nKisoCnt = 0;

		IOJZukeiContent pInputzu = AppData2.GetZukeidata(0);
		int nZukeiCnt = pInputzu.m_ZData.size();
		for (int j = 0; j < nZukeiCnt; j++) {
			JZukeiContent pZukei = pInputzu.m_ZData.get(j);

			int nTenCnt = pZukei.m_apexfarray.size();
			for (int k = 0; k < nTenCnt; k++) {
				ApexFOne dp = pZukei.m_apexfarray.get(k);
				if (dp.m_zokusei.m_apexZokusei.GetSokuHoho() == 20) {
					nKisoCnt++;
				}
			}

		}

		return nKisoCnt;
	}

	public int GetKijunKikaiApexCnt(){

		// Counts code 20 and code 8 apexes together.
		int nKisoCnt = 0;

		IOJZukeiContent pInputzu = AppData2.GetZukeidata(0);
		int nZukeiCnt = pInputzu.m_ZData.size();
		for (int j = 0; j < nZukeiCnt; j++) {
			JZukeiContent pZukei = pInputzu.m_ZData.get(j);

			int nTenCnt = pZukei.m_apexfarray.size();
			for (int k = 0; k < nTenCnt; k++) {
				ApexFOne dp = pZukei.m_apexfarray.get(k);
				if (dp.m_zokusei.m_apexZokusei.GetSokuHoho() == 20 ||
					dp.m_zokusei.m_apexZokusei.GetSokuHoho() == 8) {
					nKisoCnt++;
				}
			}

		}


		return nKisoCnt;
	}


	/**
	* アクティビティ側で、選択しているオブジェクトをクリアする<br>
	*/

	public void ClearChoosePnt(){
		  // The apex's saved previous SokuHoho is restored before the ID is cleared and the choose
		  // type is set to -1.
		  ApexFOne pSelectPnt = AppData2.GetZukeidata(0).GetApexFromBspstring(((ActAndAruqActivity)m_pContext).GetFICTMaster().GetKijunChooseOpe().GetBspID());
		  if(pSelectPnt != null){
			  pSelectPnt.m_zokusei.m_apexZokusei.SetSokuHoho(((ActAndAruqActivity)m_pContext).GetFICTMaster().GetKijunChooseOpe().GetOldSokuHoho());
		  }
		  ((ActAndAruqActivity)m_pContext).GetFICTMaster().GetKijunChooseOpe().SetBspID("");
		  ((ActAndAruqActivity)m_pContext).GetFICTMaster().GetKijunChooseOpe().SetChooseType(-1);

	}


	/**
	 * アクティビティ側で、仮点を削除する<br>
	 */
	public void DeleteKariten(){
		//仮点を消す
		IOJZukeiContent pInputzu = AppData2.GetZukeidata(0);
		// The loop walks backwards so that remove(i) does not shift entries not yet visited. It
		// stops at 0, so the first shape is checked too. Only each shape's first apex is
		// checked.
		for(int  i = pInputzu.m_ZData.size()-1; i >= 0 ;i --){
			JZukeiContent pZuke = pInputzu.m_ZData.get(i);
			if(pZuke.m_apexfarray.get(0).m_zokusei.m_apexZokusei.GetSokuHoho() == 22){
				pInputzu.m_ZData.remove(i);
			}
		}

	}
	/**
	 * Non-null from a successful start until the stop branch clears it.
	 */
	private CDisIntervalThread m_pKisekiKansokuThread = null;
	/**
	 * 軌跡観測を開始、終了するか<br>
	 */
	public boolean  IsStartStopKisekiKansoku(boolean bstart){
		// Starting needs mode bit 2 and KisekiKansokuCheck; it is refused while H3TSLOSTOPE is
		// stacked or current, and a dialog is shown when another operation is running.
		if(bstart){
			if( ( m_nDoMode & 2) != 2 ||
				AppData.m_Configsys.GetPropBoolean("KisekiKansokuCheck") == false ){
					return false;
			}

			if(((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(OPECODE.H3TSLOSTOPE)){
				return false;
			}
			boolean bNonOpeforion = ((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
			OPECODE nOpe = ((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode();
			if(nOpe == OPECODE.H3TSLOSTOPE){
				return false;
			}
			if(bNonOpeforion == false){
				JAlertDialog2.showHai(m_pContext, "確認", "他のGUIオペレーションが動作中です");
				return false;
			}



			//TS軌跡モード
			if(((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView.m_cmHen3TSLineMakeOpe ==null){
				((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView.m_cmHen3TSLineMakeOpe = new cmHen3TSLineMakeOperation((ActAndAruqActivity)m_pContext,((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView);
			}
			((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(OPECODE.H3TSLINEKANSOKU, ((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView.m_cmHen3TSLineMakeOpe);
			// The line-make operation's callback is driven by CDisIntervalThread with the
			// KisekiInterval config value.
			JSimpleCallback.JSimpleCallback2 pCall = ((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView.m_cmHen3TSLineMakeOpe.GetCallBack();
			double dInterval = AppData.m_Configsys.GetPropDouble("KisekiInterval");
			m_pKisekiKansokuThread = new CDisIntervalThread(m_pContext, pCall,dInterval);
			m_pKisekiKansokuThread.start();
			return true;
		}else{

			// Stopping needs the same mode and config checks; if they fail, the thread is left
			// running and false is returned.
			if( ( m_nDoMode & 2) != 2 ||
				AppData.m_Configsys.GetPropBoolean("KisekiKansokuCheck") == false ){
					return false;
			}
			// The thread is stopped, its callback is run once more, and the reference is dropped.
			if(m_pKisekiKansokuThread != null){
				m_pKisekiKansokuThread.StopThread();
				m_pKisekiKansokuThread.DoCallBack();
				m_pKisekiKansokuThread = null;
			}
			((ActAndAruqActivity)m_pContext).m_handler.post(()->{
					// Finishing the line-make operation is posted to the activity's handler.
					if(	((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView.m_cmHen3TSLineMakeOpe != null){
						((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView.m_cmHen3TSLineMakeOpe.onFinish();
						((ActAndAruqActivity)m_pContext).m_Aruq2DContenaView.m2DView.m_cmHen3TSLineMakeOpe = null;
					}

			});


		}
		// The stop branch and every refusal return false; only a successful start returns true.
		return false;
	}


	/**
	 * 基準点全てをbluetoothで送信する<br>
	 */
	 public String SendAllKikaitenDataByPC()
	 {
		 StringBuilder sbakariten = new StringBuilder();

		 try{

			 // The TS point is sent first (skipped when SearchTSSokuten returns null), then each
			 // code 20 apex in order.
			 ArrayList<ApexFOne> arraykisoPnt = GetKijunApexArray();//基準点の配列取得
			 String sOutData = "";
			 sOutData = SendKikaitenData(SearchTSSokuten(),sbakariten);
			 for( ApexFOne pIter : arraykisoPnt)
			 {
				 sOutData += SendKikaitenData(pIter,sbakariten);
			 }

			/*
			 * 生ログとエラーログを書き込む<br>
			 */
			String strHead = zallavan.aruq2017.gpspac.SYSTEMTIME.GetLocalTime().toString2();
			// The sent lines, each ending in CRLF, get one timestamp prefix and are appended to
			// the log, and then the file is media-scanned.
			if(sOutData.equals("") == false ){
				sOutData = strHead + "," +sOutData;
				jbase.DataWriteAppend(m_row_saveOtherFilename, sOutData.getBytes(), sOutData.getBytes().length);
				jbase.MediaScan2(m_pContext,m_row_saveOtherFilename);
			}

			// Point names that failed to send are logged on their own timestamped line.
			if(sbakariten.length() > 0){
				String strWriteError = strHead + ",基準点送信エラー:" + sbakariten.toString() + "\r\n";

				jbase.DataWriteAppend(m_row_saveOtherFilename, strWriteError.getBytes(), strWriteError.getBytes().length);
				jbase.MediaScan2(m_pContext,m_row_saveOtherFilename);
			}

		 }catch(Throwable ex){
			AppData.SCH2(ex.toString());
		 }

		 // Returns the failed point names joined by commas, or "" when every send succeeded or an
		 // exception ended the run early.
		 return sbakariten.toString();
	 }

	 private String CreatePCSendString(ApexFOne pData){

		 String strData = "" ;

		 // An apex with no attribute strings gets eight empty fields; otherwise each attribute is
		 // added with a leading comma.
		 if(pData.m_zokusei.m_ZokuInputArray.size() == 0){
			 strData = ",,,,,,,,";
			}else{
				for( String strData1:pData.m_zokusei.m_ZokuInputArray){
					strData += "," + strData1;
				}
			}

			String strData2 = "";
		 	// Example: name "P1" at (1.5, 2, 0) with no attributes gives
		 	// "$PNT,P1,1.500,2.000,0.000,,,,,,,,", and then "," and a checksum over all of that
		 	// text, "$" included.
		 	strData2 = String.format("$PNT,%s,%.03f,%.03f,%.03f",pData.m_tenname, pData.m_x, pData.m_y, pData.m_z);

			strData2 += strData;

			//チェックサム
			String sCheckSum = CreateCheckSum(strData2,false);
			strData2 += "," + sCheckSum;


			return strData2;
	 }

	 /**
	  * Returns the line sent on success; returns "" for a null apex or a failed write, and a
	  * failure adds the point's name to sbakariten.
	  */
	 private String SendKikaitenData(ApexFOne pData,StringBuilder sbakariten){

		 String sOutData = "";

			if( pData != null){
				String	 strData = CreatePCSendString(pData);
				strData +="\r\n";
				if(WriteBTByReconnect(strData)!= WriteBTretType.WRITE_RET_SUCCESS){
					//送信エラーの点名を記録する
					if(sbakariten.length() == 0){
						sbakariten.append(pData.m_tenname);
					}else{
						sbakariten.append("," + pData.m_tenname);
					}
				}else{
					sOutData = strData ;
				}
			}

			return sOutData;

	 }


	 /**
		* 3次元座標を指定桁数で切りそろえる<br>
	*/

	public static void DoNormalizeDecimal(JDPointZ dCZuKeiPnt,int cnt)
	{
		// Changes the point in place, trimming each axis to cnt digits.
		dCZuKeiPnt.x = jkeisan.suti_cut(dCZuKeiPnt.x, cnt, 1);
		dCZuKeiPnt.y = jkeisan.suti_cut(dCZuKeiPnt.y, cnt, 1);
		dCZuKeiPnt.z = jkeisan.suti_cut(dCZuKeiPnt.z, cnt, 1);
	}

	private void CheckBTStatus()
	{
	}

}
