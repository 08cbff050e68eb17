/*
 * Shows a modeless panel that turns the TS toward points held by the lost-point search thread. The
 * constructor inflates the layout and sends five buttons to onClick. onLayoutAfterCall runs once
 * the panel is laid out: it hides a title view, aligns the panel with the middle header and sets
 * the choose type to 6. Each turn button reads one stored point and passes it to TurnXYZ, which
 * builds an angle string and sends the turn command.
 */
package zallavan.aruq2017.fict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.modelessdlg.JModelessBase;
import zallavan.aruq2017.modelessdlg.JModelessLinkLayout;

public class ModelessOfLostKaritenSelect extends JModelessLinkLayout implements View.OnClickListener{

	public ModelessOfLostKaritenSelect(Context context, RelativeLayout rlayout) {
		super(context, rlayout);

		try {
			LayoutInflater inflater = pappPointa.getLayoutInflater();
			inflater.inflate(R.layout.fict_modeless_of_lost_kariten_select, this);


			//リストの高さ幅を自動調節
			View view = findViewById(R.id.listView1);
	        ViewGroup.LayoutParams lp = view.getLayoutParams();
	        // WRAP_CONTENT lets the list grow to fit its rows rather than keep the height given in
	        // the layout file.
	        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	        view.setLayoutParams(lp);


			findViewById(R.id.soc_TSOpe).setOnClickListener(this);
			findViewById(R.id.soc_Turn2Before).setOnClickListener(this);
			findViewById(R.id.soc_Turn1Before).setOnClickListener(this);
			findViewById(R.id.soc_TurnNow).setOnClickListener(this);
			findViewById(R.id.soc_Turn1Ago).setOnClickListener(this);

		}catch (Throwable e) {
		}
	}


	//MODELESSの動作設定
	////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onLayoutAfterCall(JModelessBase mdless){
		TextView txv = (TextView)mdless.findViewById(99);
		txv.setVisibility(View.GONE);

		//高さをあわせる
		LinearLayout linly = (LinearLayout)ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().findViewById(R.id.middleheadder_layout);
		RelativeLayout.LayoutParams lprm = (RelativeLayout.LayoutParams)mdless.getLayoutParams();
		// getTop only has a value after layout, which is why this runs in the after-layout
		// callback; the panel's top margin becomes the header's top offset, so both start at the
		// same height.
		lprm.topMargin = linly.getTop();
		mdless.setLayoutParams(lprm);

		pappPointa.GetFICTMaster().GetKijunChooseOpe().SetChooseType(6);

	}


	@Override
	public void onClick(View v) {
		try{
			switch(v.getId()){
			case R.id.soc_TSOpe:	//TS操作画面
				pappPointa.m_axBroad2.PushView(Br2PopTSOperationView.class.toString(), true);
				break;
			case R.id.soc_Turn1Ago:	//1つ前の行き先に回す
				{
					// A null point and a point whose x is Double.MAX_VALUE both count as having no
					// coordinate, so the toast is shown instead of a turn.
					if( (pappPointa.GetFICTMaster().GetLostFindThread().Get1AgoPnt()==null) || (pappPointa.GetFICTMaster().GetLostFindThread().Get1AgoPnt().x==Double.MAX_VALUE) ){
						Toast.makeText( pappPointa, "座標がありません", Toast.LENGTH_SHORT ).show();
					}
					else{
						TurnXYZ(pappPointa.GetFICTMaster().GetLostFindThread().Get1AgoPnt());
					}
				}
				break;
			case R.id.soc_Turn1Before:	// 指定現場座標値へ回す
				{
					// The same Double.MAX_VALUE marker test is used for the points one and two
					// steps before and for the current point.
					if(pappPointa.GetFICTMaster().GetLostFindThread().Get1BeforePnt().x==Double.MAX_VALUE){
						Toast.makeText( pappPointa, "座標がありません", Toast.LENGTH_SHORT ).show();
					}
					else{
						TurnXYZ(pappPointa.GetFICTMaster().GetLostFindThread().Get1BeforePnt());
					}
				}
				break;
			case R.id.soc_Turn2Before:	// 指定現場座標値へ回す
				{
					if(pappPointa.GetFICTMaster().GetLostFindThread().Get2BeforePnt().x==Double.MAX_VALUE){
						Toast.makeText( pappPointa, "座標がありません", Toast.LENGTH_SHORT ).show();
					}
					else{
						TurnXYZ(pappPointa.GetFICTMaster().GetLostFindThread().Get2BeforePnt());
					}
				}
				break;
			case R.id.soc_TurnNow:	// 指定現場座標値へ回す
				{
					if(pappPointa.GetFICTMaster().GetLostFindThread().GetNowPnt().x==Double.MAX_VALUE){
						Toast.makeText( pappPointa, "座標がありません", Toast.LENGTH_SHORT ).show();
					}
					else{
						TurnXYZ(pappPointa.GetFICTMaster().GetLostFindThread().GetNowPnt());
					}
				}
				break;
			default:
				break;

			}
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}

	//指定した座標へ回す
	private boolean TurnXYZ(JDPointZ ptz){
		try{
			if(ptz!=null){
				// The angle string is computed from the TS station coordinate and the target
				// point; an empty result is reported as a vertical-angle error and no turn command
				// is sent.
				String sturns = pappPointa.GetFICTMaster().GetTSSend().GetAngleStrByLn100(
						pappPointa.GetFICTMaster().GetKikaiten().GetTSZahyou() , ptz);
				if(sturns.equals("")){
					Toast.makeText( pappPointa, "鉛直角エラー", Toast.LENGTH_SHORT ).show();
				}
				else{
					pappPointa.GetFICTMaster().GetTSSend().SendTurnPosAngle(null, sturns);
				}
				return true;
			}
			Toast.makeText( pappPointa, "指定した座標値が無効です", Toast.LENGTH_SHORT ).show();
		}catch(Throwable e1){
			Toast.makeText( pappPointa, "エラー", Toast.LENGTH_SHORT ).show();
		}
		return false;
	}


}
