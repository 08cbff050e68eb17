/*
 * Shows a modeless panel that registers the TS's current measured position as a temporary point
 * (kariten) or as a reference point, and turns toward a chosen reference point. Once laid out it
 * sets the choose type to 5, and the turn button only acts while the type is still 5. Both
 * registering buttons read a position string from the NMEA engine, made of three comma-separated
 * numbers. The reference-point path subtracts the configured offset height from z, and the turn
 * path adds it back.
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
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.fict.CFICTDataMaster;
import zallavan.aruq2017.basedata.fict.CKijunChooseOpe;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.modelessdlg.JModelessBase;
import zallavan.aruq2017.modelessdlg.JModelessLinkLayout;

public class ModelessOfTSBackPntSelect extends JModelessLinkLayout implements View.OnClickListener{

	public ModelessOfTSBackPntSelect(Context context, RelativeLayout rlayout) {
		super(context, rlayout);

		try {
			LayoutInflater inflater = pappPointa.getLayoutInflater();
			inflater.inflate(R.layout.fict_modeless_of_tsbackpnt_select, this);


			//リストの高さ幅を自動調節
			View view = findViewById(R.id.listView1);
	        ViewGroup.LayoutParams lp = view.getLayoutParams();
	        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	        view.setLayoutParams(lp);


			findViewById(R.id.soc_TurnPnt).setOnClickListener(this);
			findViewById(R.id.soc_Kijun_Regist).setOnClickListener(this);
			findViewById(R.id.soc_Kariten).setOnClickListener(this);
			findViewById(R.id.soc_TSOpe).setOnClickListener(this);
			findViewById(R.id.btn_AddConfig).setOnClickListener(this);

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
		// As in the other panel, the panel's top margin is set to the middle header's top so the
		// two line up.
		lprm.topMargin = linly.getTop();
		mdless.setLayoutParams(lprm);

		// soc_TurnPnt requires choose type 5 before it will send a turn.
		pappPointa.GetFICTMaster().GetKijunChooseOpe().SetChooseType(5);

	}

	@Override
	public void onClick(View v) {
		try{
			switch(v.getId()){
			case R.id.btn_AddConfig:
				pappPointa.m_axBroad2.PushView(Br2PopSokkyoAddConfig.class.toString(), true);
				break;
			case R.id.soc_Kariten:	//仮点登録する
				{
					// Field 141 is expected in the form "x,y,z"; an empty string or any other
					// field count makes the button do nothing, and a non-numeric part throws
					// NumberFormatException, which the outer catch logs.
					String strpos = pappPointa.GetFICTMaster().GetTSSend().m_nmeaEngine.GetString(141);
					if(!strpos.equals("")){
						String [] strsub1 = strpos.split(",");
						if(strsub1.length==3){
							JDPointZ ptz = new JDPointZ(Double.parseDouble(strsub1[0]), Double.parseDouble(strsub1[1]), Double.parseDouble(strsub1[2]));
							CFICTDataMaster.DoNormalizeDecimal(ptz, 3);

							pappPointa.GetFICTMaster().MakeSokkyoPnt(ptz, "仮点", false,22, "");

							// The same point is also stored as the before-point of the drawing
							// view's kariten; the shapes are then reloaded and the view
							// invalidated so the new point is drawn.
							pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3TSMakePnt.GetKariten().SetBeforePnt(ptz);

							//再描画
							pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
							pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
						}
					}
				}
				break;
			case R.id.soc_Kijun_Regist:	//基準点として登録する
				{
					String strpos = pappPointa.GetFICTMaster().GetTSSend().m_nmeaEngine.GetString(141);
					if(!strpos.equals("")){
						String [] strsub1 = strpos.split(",");
						if(strsub1.length==3){
							CSokkyoAddConfig egaugeConfig = pappPointa.GetFICTMaster().GetSokkyoAddConfig();

							JDPointZ ptz = new JDPointZ();
							ptz.x = Double.parseDouble(strsub1[0]);
							ptz.y = Double.parseDouble(strsub1[1]);
							// The offset height is removed from z. For example, a reading of
							// 10.0,20.0,5.5 with an offset of 1.5 is stored with z 4.0, and
							// soc_TurnPnt adds 1.5 back, so turning to this point aims at 5.5.
							ptz.z = Double.parseDouble(strsub1[2]) - egaugeConfig.GetOffsetHeight();

							CFICTDataMaster.DoNormalizeDecimal(ptz, 3);

							String strpntname = AppData.m_Configsys.GetPropString("p頂点名頭文字");

							// The current point, line and polygon counters are given to the undo
							// system before the point counter is incremented below.
							AppData2.m_undoSystemControl.SetFrontIncleRenban(
									AppData2.m_MainDocument.m_TenmeiIncriRenban,
									AppData2.m_MainDocument.m_LineIncriRenban,
									AppData2.m_MainDocument.m_PoygonIncriRenban);

							// When IsChoufukuPnt returns true, break leaves the switch before the
							// kariten is deleted, so nothing is changed.
							if(pappPointa.GetFICTMaster().IsChoufukuPnt(ptz,"基準点を生成出来ません\n")) break;
							pappPointa.GetFICTMaster().DeleteKariten();

							// The name is the prefix plus the counter's current value. The
							// post-increment runs when the argument is evaluated, before
							// MakeSokkyoPnt, so the counter advances whatever the result. The
							// selection is cleared and the shapes reloaded only on success.
							if(pappPointa.GetFICTMaster().MakeSokkyoPnt(ptz, strpntname + (AppData2.m_MainDocument.m_TenmeiIncriRenban ++) , true, 20, "基準点を生成出来ません\n")){
								//基準点選択をＯＦＦ
								pappPointa.GetFICTMaster().ClearChoosePnt();
								//再描画
								pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
							}
						}
					}
				}

				break;
			case R.id.soc_TSOpe:	//TS操作画面
				pappPointa.m_axBroad2.PushView(Br2PopTSOperationView.class.toString(), true);
				break;
			case R.id.soc_TurnPnt:	//選択した座標へ回す
				{
					CKijunChooseOpe keepKChoosePnt = pappPointa.GetFICTMaster().GetKijunChooseOpe();
					// With any other choose type the button does nothing and shows no toast.
					if(keepKChoosePnt.GetChooseType()==5) {
						String strbsp = keepKChoosePnt.GetBspID();
						if(strbsp.equals("")){
							Toast.makeText( pappPointa, "基準点が選択されておりません", Toast.LENGTH_SHORT ).show();
						}
						else{
							ApexFOne apxfone = AppData2.GetZukeidata(0).GetApexFromBspstring(strbsp);
							try{
								CSokkyoAddConfig egaugeConfig = pappPointa.GetFICTMaster().GetSokkyoAddConfig();
								// If the apex lookup returns null, this field access throws inside
								// the inner try and the generic error toast is shown.
								JDPointZ ptz = new JDPointZ(apxfone.m_x, apxfone.m_y, apxfone.m_z + egaugeConfig.GetOffsetHeight());

								String strturn = pappPointa.GetFICTMaster().GetTSSend().GetAngleStrByLn100(pappPointa.GetFICTMaster().GetKikaiten().GetTSZahyou() , ptz);
								if(strturn.equals("")){
									Toast.makeText( pappPointa, "鉛直角エラー", Toast.LENGTH_SHORT ).show();
								}
								else{
									pappPointa.GetFICTMaster().GetTSSend().SendTurnPosAngle(null, strturn);
								}
							}catch(Throwable e1){
								Toast.makeText( pappPointa, "エラー", Toast.LENGTH_SHORT ).show();
							}
						}
					}
				}
				break;
			default:
				break;

			}
		}catch(Throwable e){
			// Failures in any button, including parse errors, end here and are logged through
			// AppData.SCH2.
			AppData.SCH2(e.toString());
		}
	}


}
