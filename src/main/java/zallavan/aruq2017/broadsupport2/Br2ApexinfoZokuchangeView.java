/*
 * Edits the category ID and up to eight attribute strings of one apex point, then writes them to
 * every apex that the figure data links to that point's position. The constructor inflates the
 * layout and caches the caption, edit and list-button views. After layout, OnLayoutInitialAfter
 * fills them from m_io_data, which must be assigned before then. The category button and the eight
 * list buttons open selector dialogs that write back into the shown fields. OK reads the fields
 * back and skips saving when nothing changed; otherwise it updates the matching apexes with one
 * timestamp and undo code, then redraws and pops the view, while cancel only pops it.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JBspID;
import zallavan.aruq2017.basedata.ZokuseiCollectA;
import zallavan.aruq2017.basedata.cmLoadOfSmz;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;
import zallavan.aruq2017.operation3.cmOperationBASEforZulook;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;

public class Br2ApexinfoZokuchangeView extends AxViewBase2 implements View.OnClickListener {

	/**
	 * Owning activity, taken by casting the constructor's context; used for inflating, selector
	 * dialogs, toasts and reaching the 2D view on OK.
	 */
	BearAruqPlaceActivity	pappPointa=null;

	/**
	 * Apex being edited; read for its position, ID, category and attributes, and must be set
	 * before the first layout pass.
	 */
	public ApexFOne     m_io_data=null;

	/**
	 * Number of attribute slots; sizes the three arrays below and bounds every loop over them,
	 * matching the eight captions, fields and buttons in the layout.
	 */
	private final int	m_nArrayCnt=8;

	/**
	 * Filled with attribute titles by ChangeCaptionVal.
	 */
	private TextView[]	m_naZokuseiCaption=new TextView[m_nArrayCnt];	//テナント属性タブ

	/**
	 * Editable attribute values; GetZokuIchiran reads all eight in order.
	 */
	private EditText[]	m_naZokuseiEdit=new EditText[m_nArrayCnt];

	/**
	 * Kept as View so a slot's button can be hidden when its attribute has no selection list.
	 */
	private View[]		m_naZokuseiBtn=new View[m_nArrayCnt];


	public Br2ApexinfoZokuchangeView(Context context)
	{
		super(context);

		pappPointa=(BearAruqPlaceActivity)context;

		// Any failure while inflating or wiring listeners is swallowed, leaving a partly built
		// view.
		try
		{
			pappPointa.getLayoutInflater().inflate(R.layout.br2_apexinfo_zokuchangeview, this);

			findViewById(R.id.br2ok).setOnClickListener(this);
			findViewById(R.id.br2cancel).setOnClickListener(this);
			findViewById(R.id.br_tenzokuchange_kuisyu_lst).setOnClickListener(this);
			findViewById(R.id.br_tenzokuchange_btn1).setOnClickListener(this);
			findViewById(R.id.br_tenzokuchange_btn2).setOnClickListener(this);
			findViewById(R.id.br_tenzokuchange_btn3).setOnClickListener(this);
			findViewById(R.id.br_tenzokuchange_btn4).setOnClickListener(this);
			findViewById(R.id.br_tenzokuchange_btn5).setOnClickListener(this);
			findViewById(R.id.br_tenzokuchange_btn6).setOnClickListener(this);
			findViewById(R.id.br_tenzokuchange_btn7).setOnClickListener(this);
			findViewById(R.id.br_tenzokuchange_btn8).setOnClickListener(this);

			//カスタマイズ変数のリソース格納変数初期化
			InitInfoResourceVariable();
		}
		catch(Exception ej)
		{
			;
		}

		  // ViewGroups skip onDraw by default; clearing the flag lets this view draw itself.
		  setWillNotDraw(false);
	}

	//既存データから、区種の別を小タブに表示する
	void SetKuisyuZokuseiDisp()
	{
		try {

			TextView vw=(TextView)findViewById(R.id.br_tenzokuchange_kuisyu);
			// Creating an empty category holder here also means the OK branch in onClick can read
			// m_apexZokusei.m_kuiID without a null check.
			if(m_io_data.m_zokusei.m_apexZokusei==null)
			{
				m_io_data.m_zokusei.m_apexZokusei=new ZokuseiCollectA();
			}
			String str=AppData2.m_pKuiControllerl.GetNameFromID(m_io_data.m_zokusei.m_apexZokusei.m_kuiID);	//区種ＩＤから区種名を取得

			vw.setText(str);

			// If m_io_data is still null, the exception is only logged and the fields stay as laid
			// out.
			ChangeCaptionVal(m_io_data.m_zokusei.m_ZokuInputArray);


		} catch (Throwable e) {
		AppData.SCH2("Br2ApexinfoZokuchangeView.SetKuisyuZokuseiDisp()"+e.toString());
		}

	}

	//リスナー用
	@Override
	public void onClick(View v) {
		int n=v.getId();

		try
		{

			// The category ID is resolved from the label text on every click, so OK saves whatever
			// category name is shown, including one picked through the selector callback.
			TextView vw=(TextView)findViewById(R.id.br_tenzokuchange_kuisyu);//表示中の区種名取得
			int nKuisyuId=AppData2.m_pKuiControllerl.GetIdFromName(vw.getText().toString());//区種名から区種ＩＤを取得


			// Each list button passes its zero-based slot, e.g. btn3 gives index 2.
			if(n==R.id.br_tenzokuchange_btn1)
			{
				ClickOfZokuList((Button)v,0);
			}
			else if(n==R.id.br_tenzokuchange_btn2)
			{
				ClickOfZokuList((Button)v,1);
			}
			else if(n==R.id.br_tenzokuchange_btn3)
			{
				ClickOfZokuList((Button)v,2);
			}
			else if(n==R.id.br_tenzokuchange_btn4)
			{
				ClickOfZokuList((Button)v,3);
			}
			else if(n==R.id.br_tenzokuchange_btn5)
			{
				ClickOfZokuList((Button)v,4);
			}
			else if(n==R.id.br_tenzokuchange_btn6)
			{
				ClickOfZokuList((Button)v,5);
			}
			else if(n==R.id.br_tenzokuchange_btn7)
			{
				ClickOfZokuList((Button)v,6);
			}
			else if(n==R.id.br_tenzokuchange_btn8)
			{
				ClickOfZokuList((Button)v,7);
			}
			else if(n==R.id.br_tenzokuchange_kuisyu_lst)
			{
				//区種選択リストを表示し、選択された区種名を表示する。
				AppData2.m_pKuiControllerl.KuisyuSelecterXX(pappPointa,
					new JSimpleCallback.JSimpleCallbackObjectKahen(){
						@Override
						public void CallbackJump(Object sender[], Object value[])
						{
							// The selector is expected to report a single boxed int category ID;
							// any other result shape leaves the label unchanged.
							if(value.length==1)
							{
								if(value[0]!=null)
								{
									try {

										TextView vw=(TextView)Br2ApexinfoZokuchangeView.this.findViewById(R.id.br_tenzokuchange_kuisyu);
										int ikj=(int)value[0];
										vw.setText(AppData2.m_pKuiControllerl.GetNameFromID(ikj));

									} catch (Throwable e) {
										AppData.SCH2(e.toString());
									}
								}
							}
						}//Object value

				}
				,v
				,nKuisyuId);
			}


			if(n==R.id.br2ok)
			{
				IOJZukeiContent OazukeDa=AppData2.GetZukeidata(0);

				// The position goes through jkeisan.suti_cut with arguments 3 and 1 before lookup,
				// so GetOnaziPointdata matches on these processed coordinates, not the raw ones.
				double lx=jkeisan.suti_cut(m_io_data.m_x,3,1);
				double ly=jkeisan.suti_cut(m_io_data.m_y,3,1);


				//２．数値化区種コードがついたデータを探して更新・・・点商号などを変更の場合は・・・
				//テナント属性（加工テナント用）管理クラスでは　属性値（区種ｉｄ＋属性く配列）
				int nNewKuisyu=nKuisyuId;
				// Always eight normalized strings, one per edit field, empty ones included.
				ArrayList<String> NewZokuselsyu=GetZokuIchiran();

				//4)(新しい)属性がすべて一緒であるかわかる。
				boolean isAttrSameA=isZokuseiCompare(m_io_data.m_zokusei.m_ZokuInputArray,NewZokuselsyu);

				// Unchanged category and attributes are treated as cancel. Because the new list
				// always has eight entries, a stored list of any other length, say five, compares
				// unequal and the save goes ahead.
				if(m_io_data.m_zokusei.m_apexZokusei.m_kuiID==nNewKuisyu
					&& isAttrSameA==true)
				{
					//既存データを何も変更していなかったので「取消」扱いにして終了する。
					Toast.makeText(pappPointa, "値は変更されていません", Toast.LENGTH_SHORT).show();
					OnCancel();
					return;
				}

				// Each returned entry gives a figure index and an apex index into
				// OazukeDa.m_ZData, found from the ID of the apex at the processed position.
				ArrayList<IOJZukeiContent.ZukeiModoriIndex> listApexIndex=OazukeDa.KusizasiKensaku(
						OazukeDa.GetOnaziPointdata(lx,ly).m_id);	//同じペックスの区種データを一括取得

				// One timestamp is read before the loop and the undo edit code is set with it, so
				// every updated apex and its attribute block share the same update time and
				// command.
				int nCount=listApexIndex.size();
//更新時刻の取得
				final long lMyNowTime=SYSTEMTIME.GetLocalTimeF();
//ＵＮＤＯ情報のコマンドＩＤセットする。
					AppData2.m_undoSystemControl.m_JeditCheck.SetEditCode(lMyNowTime
							,dcOpeCodeOneTec.OPECODE.NH3_TAPDIRECTAPEXEDIT2.getInt());

//同じ位置のペックスすべての"点属性"を更新する。
				for(int i=0;i<nCount;i++)
				{
					//属性値をペックスごとに用意する。リスト型は深いコピーを行う。
					ArrayList<String> pcopy=(ArrayList<String>)cmCopyUtil.deepCopy(NewZokuselsyu);

					int nz=listApexIndex.get(i).m_zukeIndex;
					int nx=listApexIndex.get(i).m_apexIndex;

					// A missing category holder is created before the ID is written.
					if(OazukeDa.m_ZData.get(nz).m_apexfarray
						.get(nx).m_zokusei.m_apexZokusei==null)
					{
						OazukeDa.m_ZData.get(nz).m_apexfarray
							.get(nx).m_zokusei.m_apexZokusei
							=new ZokuseiCollectA();
					}

					//区種ＩＤと属性値を反映
					OazukeDa.m_ZData.get(nz).m_apexfarray
						.get(nx).m_zokusei.m_apexZokusei.m_kuiID=nNewKuisyu;
					// The stored list is replaced, not merged, so all eight slots overwrite
					// earlier values.
					OazukeDa.m_ZData.get(nz).m_apexfarray
						.get(nx).m_zokusei.m_ZokuInputArray=pcopy;

					//最終コマンドＩＤ
					OazukeDa.m_ZData.get(nz).m_apexfarray.
						get(nx).m_LastCommandID=dcOpeCodeOneTec.OPECODE.NH3_TAPDIRECTAPEXEDIT2.getInt();

					//属性に関する更新日書き込み
					OazukeDa.m_ZData.get(nz).m_apexfarray.
							get(nx).m_zokusei.m_updateDate=lMyNowTime;

					//点に関する更新日書き込み
					OazukeDa.m_ZData.get(nz).m_apexfarray.
							get(nx).m_updateDate=lMyNowTime;

				}

				// Runs once, after every matching apex holds the new values.
				AppData2.m_undoSystemControl.clearM(true);

				OnOK();
				return;
			}

			if(n==R.id.br2cancel)
			{
				OnCancel();
				return;
			}

		} catch (Throwable e) {
			AppData.SCH2(e.toString());

		}



	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Runs after every layout pass, not only the first.
		LayoutAutoResizeing();
	}

	@Override
	protected void OnLayoutInitialAfter() {

		//既存データから、区種の別を小タブに表示する
		SetKuisyuZokuseiDisp();

		// The creation-date row is shown only in debug mode, though its text is still filled
		// below.
		if(AppData.GetDebugMode()==false)
		{
			findViewById(R.id.br_tenzokuchange_syokaidate_base).setVisibility(View.GONE);
		}

		if(m_io_data!=null)
		{
			String dmy=m_io_data.m_id;

			// The creation time is decoded from the apex ID string itself and formatted through
			// SYSTEMTIME.
			long makedate=JBspID.StringIDtoBspID(dmy).m_makeDate;

			SYSTEMTIME ks=SYSTEMTIME.FileTimeToSystemTime(makedate);
			dmy=ks.toStringYMD_HMS();

			dmy=String.format("(初回作成日時：%s)", dmy);

			((TextView)findViewById(R.id.br_tenzokuchange_syokaidate)).setText(dmy);
		}
	}

	//キャンセル　処理
	@Override
	public void OnCancel() {
		// Only closes the view; edited fields are dropped and the stored attributes stay as they
		// were.
		m_parentKanriClass2.popView();
	}
	//OK処理　コールバック
	@Override
	public void OnOK() {
		//ペックス情報をクリアー
		cmOperationBASEforZulook zulock=pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem
			.GetOperationH2();
		// The class name is checked as text, so any operation whose class name contains that
		// string is cast and has its shown apex info cleared; other operations are left alone.
		if(zulock.getClass().toString().indexOf("cmHen3ClickVectorScroll")!=-1)
		{
			cmHen3ClickVectorScroll	hen3Click=(cmHen3ClickVectorScroll)zulock;
			hen3Click.m_apexInfo.clearApexInfo();
		}

		// Reloading shapes and invalidating lets the 2D view show the new attributes before this
		// view is popped.
		pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
		pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
		m_parentKanriClass2.popView();
	}




//カスタマイズ変数のリソース情報を格納する
private void InitInfoResourceVariable()
{
	try
	{
		// Index k in each array holds the view for slot k+1, matching the indexes onClick passes
		// to ClickOfZokuList.
		m_naZokuseiBtn[0]=findViewById(R.id.br_tenzokuchange_btn1);
		m_naZokuseiBtn[1]=findViewById(R.id.br_tenzokuchange_btn2);
		m_naZokuseiBtn[2]=findViewById(R.id.br_tenzokuchange_btn3);
		m_naZokuseiBtn[3]=findViewById(R.id.br_tenzokuchange_btn4);
		m_naZokuseiBtn[4]=findViewById(R.id.br_tenzokuchange_btn5);
		m_naZokuseiBtn[5]=findViewById(R.id.br_tenzokuchange_btn6);
		m_naZokuseiBtn[6]=findViewById(R.id.br_tenzokuchange_btn7);
		m_naZokuseiBtn[7]=findViewById(R.id.br_tenzokuchange_btn8);

		m_naZokuseiCaption[0]=(TextView)findViewById(R.id.br_tenzokuchange_cap1);
		m_naZokuseiCaption[1]=(TextView)findViewById(R.id.br_tenzokuchange_cap2);
		m_naZokuseiCaption[2]=(TextView)findViewById(R.id.br_tenzokuchange_cap3);
		m_naZokuseiCaption[3]=(TextView)findViewById(R.id.br_tenzokuchange_cap4);
		m_naZokuseiCaption[4]=(TextView)findViewById(R.id.br_tenzokuchange_cap5);
		m_naZokuseiCaption[5]=(TextView)findViewById(R.id.br_tenzokuchange_cap6);
		m_naZokuseiCaption[6]=(TextView)findViewById(R.id.br_tenzokuchange_cap7);
		m_naZokuseiCaption[7]=(TextView)findViewById(R.id.br_tenzokuchange_cap8);

		m_naZokuseiEdit[0]=(EditText)findViewById(R.id.br_tenzokuchange_zoku1);
		m_naZokuseiEdit[1]=(EditText)findViewById(R.id.br_tenzokuchange_zoku2);
		m_naZokuseiEdit[2]=(EditText)findViewById(R.id.br_tenzokuchange_zoku3);
		m_naZokuseiEdit[3]=(EditText)findViewById(R.id.br_tenzokuchange_zoku4);
		m_naZokuseiEdit[4]=(EditText)findViewById(R.id.br_tenzokuchange_zoku5);
		m_naZokuseiEdit[5]=(EditText)findViewById(R.id.br_tenzokuchange_zoku6);
		m_naZokuseiEdit[6]=(EditText)findViewById(R.id.br_tenzokuchange_zoku7);
		m_naZokuseiEdit[7]=(EditText)findViewById(R.id.br_tenzokuchange_zoku8);

		//選択リストを持たない属性のボタンは非表示にする。
		int nZokuCnt=AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.size();
		for(int j=0;j<m_nArrayCnt;j++)
		{
			// Only slots that exist in the attribute master and lack a selection list are hidden;
			// e.g. with five master entries where entry 2 has none, btn3 is hidden and btn6 to
			// btn8 stay visible.
			if (nZokuCnt>j && AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(j).m_zokuSelecters == null) {
				m_naZokuseiBtn[j].setVisibility(View.INVISIBLE);
			}

		}


	}
	catch(Throwable e)
	{
		AppData.SCH2(e.toString());
	}
}

//属性項目のヘッダーを属性マスタ内の項目名にし、入力値を表示する。
public void ChangeCaptionVal(ArrayList<String> zokuinputmap)
{
	try
	{
		int nZokuCnt=AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.size();

		for(int j=0;j<m_nArrayCnt;j++)
		{
			// Slots beyond the master's entry count keep the caption from the layout.
			if(j<nZokuCnt) {
				String sz = AppData2.m_zokuDtaController.
					m_pProcessOfsmzTanten.get(j).m_Title;

				m_naZokuseiCaption[j].setText(sz);
			}

			// Values are placed by position; with three stored values, fields 4 to 8 are emptied
			// so no earlier text remains.
			if(j<zokuinputmap.size())
			{
				String sz=zokuinputmap.get(j);
				m_naZokuseiEdit[j].setText(sz);
			}
			else
			{
				m_naZokuseiEdit[j].setText("");//空白で初期化
			}
		}//for
	}
	catch(Throwable e)
	{
		AppData.SCH2(e.toString());
	}
}//ChangeCaptionVal()


//リストボタン　テナント属性
public void ClickOfZokuList(Button butt,int zokulvl)
{
	int nBtnId=butt.getId();
	EditText edit=null;

	// The edit field is chosen from the button ID, not from zokulvl, so both must name the same
	// slot; an ID outside the eight leaves edit null.
	if(nBtnId==R.id.br_tenzokuchange_btn1)
	{
		edit=m_naZokuseiEdit[0];
	}
	else if(nBtnId==R.id.br_tenzokuchange_btn2)
	{
		edit=m_naZokuseiEdit[1];
	}
	else if(nBtnId==R.id.br_tenzokuchange_btn3)
	{
		edit=m_naZokuseiEdit[2];
	}
	else if(nBtnId==R.id.br_tenzokuchange_btn4)
	{
		edit=m_naZokuseiEdit[3];
	}
	else if(nBtnId==R.id.br_tenzokuchange_btn5)
	{
		edit=m_naZokuseiEdit[4];
	}
	else if(nBtnId==R.id.br_tenzokuchange_btn6)
	{
		edit=m_naZokuseiEdit[5];
	}
	else if(nBtnId==R.id.br_tenzokuchange_btn7)
	{
		edit=m_naZokuseiEdit[6];
	}
	else if(nBtnId==R.id.br_tenzokuchange_btn8)
	{
		edit=m_naZokuseiEdit[7];
	}

	cmLoadOfSmz.JZokuseiSelectPackage pack;
	pack=new cmLoadOfSmz.JZokuseiSelectPackage(pappPointa,
		AppData2.m_zokuDtaController.m_pProcessOfsmzTanten
		, zokulvl
		, edit
		,butt//枠線表示用
	);
	pack.ZokuTantenSelecterXX();

}



//入力欄の属性値一覧を取得する
public ArrayList<String> GetZokuIchiran()
{
	ArrayList<String> zokuinputmap=new ArrayList<>();

	// The count is the array size, eight, not the master count, so the result always has eight
	// entries in slot order.
	int nCount=m_naZokuseiEdit.length;

	for(int k=0;k<nCount;k++)
	{
		String	sZokQ=m_naZokuseiEdit[k].getText().toString();
		String	pdup=StringContentNaiyoSyuusei(sZokQ);
		zokuinputmap.add(pdup);
	}

	return zokuinputmap;
}

	/**
	 * Returns true only when both lists have the same size and every pair of entries compares
	 * equal with compareTo; order matters, so two swapped values count as a change.
	 */
	protected boolean isZokuseiCompare(ArrayList<String> arraysorc
		,ArrayList<String> arraydistination)
	{
		int nCnt=arraysorc.size();
		if(nCnt!=arraydistination.size()) {return false;}

		for (int j = 0; j < nCnt; j++) {
			if(arraysorc.get(j).compareTo(arraydistination.get(j))!=0) {return false;}
		}

		return true;
	}



/**
 * Normalizes a field before saving and comparing: "a,b\nc" becomes "a，bc", and the minus sign
 * U+2212 becomes an ASCII hyphen.
 */
protected String StringContentNaiyoSyuusei(String st)
{
	//改行を除き、カンマを全角に、全角マイナスを半角ハイフンにする
	String st2=st.replace("\n", "").replace(",", "，");
	String st3=st2.replace("\u2212", "-");

	return st3;
}
}
