/*
 * Hosts the icon settings screen as two pages in an AxChangeCaliber pager, with left and right
 * arrow buttons and an OK button. The pages are created after the first layout and handed to the
 * pager. The pager reports page changes back through ActiveViewChange, so only the arrow toward
 * the other page stays visible. OK saves the config map and closes the view; cancel closes without
 * saving, and asks for confirmation first if the pager check fails.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2023.ChangeCaliberSupport.AxChangeCaliber;
import zallavan.aruq2023.ChangeCaliberSupport.CalibSetteiIconsIchiran1;
import zallavan.aruq2023.ChangeCaliberSupport.CalibSetteiIconsIchiran2;
import zallavan.aruq2023.ChangeCaliberSupport.CalibToBr2Interface;
import zallavan.aruq2023.ChangeCaliberSupport.CalibViewBase;

import selleNo.ChildDialog.JAlertDialog2;

import java.util.ArrayList;

//アイコン設定画面 分類別 viewflipper



public class	Br2SetteiIconsIchiranByCaliber extends AxViewBase2 implements
	View.OnClickListener,CalibToBr2Interface {

	/**
	 * Pager that holds the page views; it is taken from the inflated layout, so it stays null if
	 * the constructor failed before that point.
	 */
	public AxChangeCaliber      m_caliberControl = null; //viewflipper と同じ役割
	/**
	 * Counters that are only incremented and never read in this class; they are static, so every
	 * instance shares them.
	 */
	static int m_Debug = 0;static int debugger = 0;//test用 debug

	/**
	 * Set in OnLayoutInitialAfter and handed to the pager; null until then.
	 */
	protected ArrayList<CalibViewBase> m_WindowCalibList = null; //ui windowsリスト２
	ActAndAruqActivity 		pappPointa = null;

	//===============================================================================
	public Br2SetteiIconsIchiranByCaliber(Context context) {

		super(context);

		try{
			this.pappPointa = (ActAndAruqActivity) context;
			pappPointa.getLayoutInflater().inflate(R.layout.br2_settei_icons_ichiran_calibframe, this);

			{//AxChangeCaliber.java
				{
					m_caliberControl = (AxChangeCaliber) findViewById(R.id.br2_settei_icons_ichiran_axcalber);
					// This back reference lets the pager call ActiveViewChange on this view
					// whenever the shown page changes.
					m_caliberControl.m_parenWindow = this; //calberinterfaceに対してのAxCaliber側に戻り用
				}

				{//　OK falseでとじるボタンの設定
					findViewById(R.id.idok_after).setOnClickListener(this);
				}
				{//左右移動用のボタンの設定
					findViewById(R.id.br2settei_icons_califrm_left).setOnClickListener(this);
					findViewById(R.id.br2settei_icons_califrm_right).setOnClickListener(this);
				}
			}

	    } catch(Throwable eb) {
	    	AppData.SCH2(eb.toString());
	    }
	}

	//Override or Java overload メンバー関数	---------------------------------------------
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Cleared before each auto resize pass of the base class.
		m_AutoVisible = false;
		LayoutAutoResizeing();


	}

	@Override
	protected void OnLayoutInitialAfter() {


		try {


			// Posted instead of run inline; when the handler runs on the UI thread, this shows the
			// view and selects page 0 only after the page list below has been given to the pager.
			ActAndAruqActivity.m_handler.post(() -> {
				try {

					setVisibility(VISIBLE);


					m_caliberControl.DirectHandlingOfViewSel(0);
					++debugger; //debug
				}catch (Throwable eb) {AppData.SCH2(eb.toString());}
			});



			//
			ArrayList<CalibViewBase> calibList = new ArrayList<CalibViewBase>();
			// Both pages get this view as their parent; list order fixes the page index, with page
			// 0 first.
			CalibSetteiIconsIchiran1    	etto1    = new CalibSetteiIconsIchiran1(pappPointa);
			etto1.m_parentBroadWindow = this;
			calibList.add(etto1);


			CalibSetteiIconsIchiran2    	etto2    = new CalibSetteiIconsIchiran2(pappPointa);
			etto2.m_parentBroadWindow = this;
			calibList.add(etto2);



			m_WindowCalibList = calibList;

			m_caliberControl.SetCalibView(m_WindowCalibList);//表示するビュークラスのリスト



			++m_Debug; //debug

        } catch(Throwable eb) {
        	AppData.SCH2(eb.toString());
        }
	}

	//=====================================================================
	protected String	allInData() {
		// Only checks that the pager can be reached; any exception, such as a null pager, leaves
		// the result as error.
		String retStr= "error";

		try{
			m_caliberControl.getChildCount();
    		retStr = "success";

		}catch(Throwable eb){AppData.SCH2(eb.toString());}

		return retStr;
	}


	@Override	public void OnOK ()     {
		try{
			String str = allInData();
			// On failure a toast shows the text, and the screen stays open without saving.
			if(str.compareTo("success") != 0){
				Toast.makeText(pappPointa, str, Toast.LENGTH_SHORT).show();
				return;
			}

			{//cnfgへ保存
				// If SaveMap throws, the catch below skips popView and the screen stays open.
				AppData.m_Configsys.SaveMap();
			}
			m_parentKanriClass2.popView();
		}catch(Throwable eb){AppData.SCH2(eb.toString());}
	}
	@Override	public void OnCancel () {
		try{
			String str = allInData();
			// On failure the error is shown first, then a second dialog asks whether to leave
			// without saving; only yes closes the screen.
			if(str.compareTo("success") != 0){

				JAlertDialog2.showHaiDismiss(pappPointa,"エラー",str, (bundle, ret)-> {
					JAlertDialog2.showMessageType2Dismiss(pappPointa,"エラー","設定内容にエラーがあります。保存せず、この画面を終了しますか？","はい","戻る",(bundle2,ret2)-> {
						if(JAlertDialog2.isOk(bundle2,ret2)){
							m_parentKanriClass2.popView();
						}
					});

				});
				return;
			}

		}catch(Throwable eb){AppData.SCH2(eb.toString());}

		// The normal cancel path closes the screen without calling SaveMap.
		m_parentKanriClass2.popView();
	}



	//フリッパーに移動つき
	//=====================================================================
	@Override
	public void onClick(View v) {
		int nVID = v.getId();

		//OK,falseでとじるボタンの設定
		if (nVID == R.id.idok_after) {
			OnOK(); //okで閉じる
			return;
		}

		//左右移動用のボタンの設定
		if (nVID == R.id.br2settei_icons_califrm_left) {
			// Page indexes 0 and 1 are the two ends, matching the two pages built in
			// OnLayoutInitialAfter.
			if(m_caliberControl.getDisplayedChild() == 0){
				return;//もう左端です
			}
			m_caliberControl.swipeLeft();

			return;
		}
		if (nVID == R.id.br2settei_icons_califrm_right) {
			if(m_caliberControl.getDisplayedChild() == 1){
				return;//もう右端です
			}
			m_caliberControl.swipeRight();

			return;
		}
	}


	@Override
	public void ActiveViewChange(CalibViewBase activeChild, int nActiveChild) {//AxCaliber側からのコール

		++m_Debug; //debug

		int id = m_caliberControl.getDisplayedChild();
		// Both arrows are hidden first, then only the one pointing at the other page is shown:
		// page 0 shows right, and any other page shows left.
		findViewById(R.id.br2settei_icons_califrm_left).setVisibility(View.INVISIBLE);
		findViewById(R.id.br2settei_icons_califrm_right).setVisibility(View.INVISIBLE);
		if(id == 0){//左端が表示になった
			findViewById(R.id.br2settei_icons_califrm_right).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.br2settei_icons_califrm_left).setVisibility(View.VISIBLE);
		}

	}

}
