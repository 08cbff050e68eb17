/*
 * Runs a side pop-up panel of point-creation commands. The constructor sends five buttons to a
 * single onClick and hides two containers outside debug mode or in non-navi mode. Each click first
 * clears the panel with RemoveViewingClearBX. It then forwards to the main CAD screen's point
 * icon, runs its navi point command, or pushes a coordinate-entry view onto pappPointa.m_axBroad2.
 */
package bear.Place.TraceFlicker;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.broadsupport2.Br2ZPopBreakSetEdit3NewtenA;
import zallavan.aruq2017.broadsupport2.Br2ZPopBreakSetEdit3NewtenNv;
import zallavan.aruq2017.operation3.cmHen3MokuhyouAddOperation2;
import zallavan.aruq2023.broadsupport2023.Br2ZPopBreakSetEdit4NewtenLatLonA;

public class vxSidePopPanelMakePointMenu extends vxSidePopPanelVision
		implements View.OnClickListener
{
	public vxSidePopPanelMakePointMenu( Context context, int rrid,
			vxSidePopMenuCallBack cra)
	{
		super( context, rrid, cra );

		try
		{
			Button nv0	=(Button)this.findViewById(R.id.traceflic_tenmake);
			Button nv1	=(Button)this.findViewById(R.id.traceflic_zahyoinput_ten);
			Button nv2	=(Button)this.findViewById(R.id.traceflic_mokuhyo_tenmake);
			Button nv3	=(Button)this.findViewById(R.id.traceflic_mokuhyo_zahyoinput_ten);
			Button nv4	=(Button)this.findViewById(R.id.traceflic_zahyoinput_latlon);
			
			//非ナビ時、目標点のボタンは、使わせない。
			if( AppData2.GetNonNaviModeOption() )
			{
				//非ナビ
				this.findViewById(R.id.traceflic_rassel_waku_parent4).setVisibility( View.GONE );
				this.findViewById(R.id.traceflic_rassel_waku_parent5).setVisibility( View.GONE );
			}
			//デバッグモード以外では見えなくする。
			if( AppData.GetDebugMode() == false )
			{
				this.findViewById(R.id.traceflic_rassel_waku_parent4).setVisibility( View.GONE );
				this.findViewById(R.id.traceflic_rassel_waku_parent5).setVisibility( View.GONE );
			}


			// All five buttons share onClick, which dispatches on the view id; an unmatched id
			// does nothing.
			nv0.setOnClickListener( this );
			nv1.setOnClickListener( this );
			nv2.setOnClickListener( this );
			nv3.setOnClickListener( this );
			nv4.setOnClickListener( this );
		}
		catch( Throwable e)
		{
			AppData.SCH2( e.toString() );
		}
	}

	@Override
	public void onClick( View v )
	{
		try
		{
			int rid	=v.getId();
			if( rid == R.id.traceflic_tenmake )
			{
				RemoveViewingClearBX(true);
				{
					//メイン画面の点作成アイコンの動作を呼び出す。
					Br2MainCadScreen bscr	=pappPointa.GetCadScreenFromBroad2();
					// Calls the main screen's onClick with its own point icon view, so point
					// creation takes the same path as tapping that icon.
					bscr.onClick( bscr.findViewById( R.id.mainmapv_iconmkpoint )); 
				}
			}
			else if( rid==R.id.traceflic_zahyoinput_ten )
			{
				RemoveViewingClearBX(true);

				//引数の詳細設定画面を開く。 排他リクエスト
				ActAndAruqActivity.m_handler.postDelayed( new Runnable()
				{
					@Override
					public void run()
					{
						// Pushed 100 ms after the panel clears, with true passed as the second
						// argument.
						pappPointa.m_axBroad2.PushView(
								Br2ZPopBreakSetEdit3NewtenA.class.toString(), true );
					}
				}, 100);
			}
			else if( rid == R.id.traceflic_zahyoinput_latlon )
			{
				//表示中の画像をクリアする動作
				RemoveViewingClearBX(true);

				//引数の詳細設定画面を開く。排他リクエスト
				Br2ZPopBreakSetEdit4NewtenLatLonA latlon =
						(Br2ZPopBreakSetEdit4NewtenLatLonA)
                				pappPointa.m_axBroad2.PushView(
						Br2ZPopBreakSetEdit4NewtenLatLonA.class.toString(), true );
			}
			else if( rid == R.id.traceflic_mokuhyo_tenmake )
			{
				//表示中の画像をクリアする動作
				RemoveViewingClearBX(true);

				//もじゅーるメニューのアクション。
				int res=pappPointa.GetCadScreenFromBroad2().CommandProces_NaviPointAddOpe2();
				// A result of -1 ends the click here, before the current operation is fetched.
				if( res == -1 ){return;}

				cmHen3MokuhyouAddOperation2 opm	=(cmHen3MokuhyouAddOperation2)
				pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
			}
			else if( rid == R.id.traceflic_mokuhyo_zahyoinput_ten )
			{
				//表示中の画像をクリアする動作
				RemoveViewingClearBX(true);

				//引数の詳細設定画面を開く。
				ActAndAruqActivity.m_handler.postDelayed( new Runnable()
				{
					@Override
					public void run()
					{
						// Same delayed push as the coordinate button, but for the navi point view.
						pappPointa.m_axBroad2.PushView(
								Br2ZPopBreakSetEdit3NewtenNv.class.toString(), true );
					}
				}, 100);
			}
		}
		catch( Throwable e)
		{
			AppData.SCH2( e.toString() );
		}
	}
}
