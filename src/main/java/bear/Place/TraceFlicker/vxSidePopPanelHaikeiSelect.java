/*
 * Runs a side pop-up panel where the user picks which of four background layers are drawn and
 * switches background display on or off. The constructor sends clicks from the four layer check
 * boxes and two icons to onClick, and labels each box from its layer's name. AutoShowIcon copies
 * the saved state back into the icon and the boxes. A check box click runs propMake, which saves
 * the selection and enforces a 150 MB cap on total file size. It then runs Load_Unload_System,
 * which marks layers to load or frees them, and finally a screen redraw.
 */
package bear.Place.TraceFlicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseHashMapOneString;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.broadsupport2.Br2PropHaikeiVectaGrpsetteiViewCh;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.environment.JTerminalEnviron;

import java.io.File;

public class vxSidePopPanelHaikeiSelect extends vxSidePopPanelVision
		implements View.OnClickListener
{
	/**
	 * Static counter shared by every panel of this class; it rises when the constructor restricts
	 * layer choice and when propMake rejects a selection over the size cap.
	 */
	static int	m_Debug	=0;

	public vxSidePopPanelHaikeiSelect( Context context , int rrid, vxSidePopMenuCallBack cra)
	{
		super( context, rrid, cra);

		try
		{
			CheckBox checkbox1	=(CheckBox)this.findViewById(R.id.traceflic_haikei_sel1);
			CheckBox checkbox2	=(CheckBox)this.findViewById(R.id.traceflic_haikei_sel2);
			CheckBox checkbox3	=(CheckBox)this.findViewById(R.id.traceflic_haikei_sel3);
			CheckBox checkbox4	=(CheckBox)this.findViewById(R.id.traceflic_haikei_sel4);
			ImageButton icon1	=(ImageButton)this.findViewById(R.id.traceflic_haikei_t1);
			ImageButton icon2	=(ImageButton)this.findViewById(R.id.traceflic_haikei_t2);
			

			//-------------------------------------------------------
			//レイヤ1が外部ファイルでなくデータを持つ場合は、選択を制限する。
			IOJZukeiContentMtx tv=AppData2.GetMtxLayerAll().GetMtxLayer(0);
			// When layer 1 holds its own data rather than an external file, box 1 stays visible
			// but locked, box 2 is hidden but keeps its space, and boxes 3 and 4 leave the layout;
			// otherwise only the view traceflic_haikei_la1onleseigen is removed.
			if( (!tv.isOutsideFile() ) && (  tv.m_ZData.size() > 0) )
			{
				//:見えなくする
				checkbox1.setEnabled(false);
				checkbox2.setVisibility( View.INVISIBLE);
				checkbox3.setVisibility( View.GONE);
				checkbox4.setVisibility( View.GONE);
				m_Debug++;
			}
			else
			{
				this.findViewById(R.id.traceflic_haikei_la1onleseigen).setVisibility( View.GONE);
			}

			checkbox1.setOnClickListener( this);
			checkbox2.setOnClickListener( this);
			checkbox3.setOnClickListener( this);
			checkbox4.setOnClickListener( this);
			icon1.setOnClickListener( this );
			icon2.setOnClickListener( this );

			//Actionができないように、同じ動作を単アクションとして。
			View btnbase	=this.findViewById(R.id.gomibuttonMovePalate );
			// Setting a listener makes the view clickable, so a click on it is consumed here and
			// does nothing further.
			btnbase.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
				}
            });

			
			// The end label goes through onClick, where it only clears the panel with
			// RemoveViewingClearBX.
			TextView ltv	=(TextView)this.findViewById(R.id.traceflic_rassel_end);
			ltv.setOnClickListener( this);



			//-------------------------------------------------
			//レイヤー1～4のテキスト名を替える部分
			IOJZukeiContentMtx Lay1=AppData2.GetMtxLayerAll().GetMtxLayer(0);
			IOJZukeiContentMtx Lay2=AppData2.GetMtxLayerAll().GetMtxLayer(1);
			IOJZukeiContentMtx Lay3=AppData2.GetMtxLayerAll().GetMtxLayer(2);
			IOJZukeiContentMtx Lay4=AppData2.GetMtxLayerAll().GetMtxLayer(3);

			// Every box starts with its layer's placeholder text and keeps it unless its layer's
			// name is non-empty.
			checkbox1.setText( "レイヤ1(ﾃﾞｰﾀ無し)" );
			checkbox2.setText( "レイヤ2(ﾃﾞｰﾀ無し)" );
			checkbox3.setText( "レイヤ3(ﾃﾞｰﾀ無し)" );
			checkbox4.setText( "レイヤ4(ﾃﾞｰﾀ無し)" );
			if( 0!=Lay1.GetName().compareTo("") )
				checkbox1.setText( Lay1.GetName() );
			if( 0!=Lay2.GetName().compareTo("")  )
				checkbox2.setText( Lay2.GetName() );
			if( 0!=Lay3.GetName().compareTo("")  )
				checkbox3.setText( Lay3.GetName() );
			if( 0!=Lay4.GetName().compareTo("")  )
				checkbox4.setText( Lay4.GetName() );
		}
		catch( Throwable e)
		{
			AppData.SCH2( e.toString() );
		}
	}
	/**
	 * Sets the first icon to the shown image with the yellow frame when ison is true, or the
	 * hidden image with the plain frame when false; it changes appearance only, not the config.
	 */
	protected void ShowHaikeiIcon( boolean ison)
	{
		try
		{
			ImageButton icon1	=(ImageButton)this.findViewById(R.id.traceflic_haikei_t1);

			Resources res	=this.getResources();
			Drawable wwa	=res.getDrawable(
					R.drawable.btn_waku_cornerview_icselnorm_fuchi);
			Drawable wwb	=res.getDrawable(
					R.drawable.btn_waku_cornerview_icselnorm_fuchi_yellow);

			if( ison )
			{
				icon1.setImageResource( R.drawable.icons8rasdisp_show64 );
				icon1.setBackground( wwb);
			}
			else
			{
				icon1.setImageResource( R.drawable.icons8rasdisp_hide64 );
				icon1.setBackground( wwa);
			}
		}
		catch (Throwable e)
		{
			AppData.SCH2( e.toString() );
		}
	}

	/**
	 * The first block marks the display safe once initial creation is over; the second runs only
	 * on the first changed layout while m_createive_initial is true, and clears that flag at once
	 * so later layouts skip the rescale.
	 */
	@Override
	protected void onLayoutPaneBase( boolean changed,
			int a2, int a3, int a4, int a5 )
	{
		//data_initial・・・当初一度だけ
		if( ( m_createive_initial == false) && ( m_DispSafeStatus ==false) )
		{
			m_DispSafeStatus	=true;
		}

		if( ( true == changed) && ( m_createive_initial==true))
		{

			m_createive_initial	=false;

			//----------------------------------------------------------------
			//全画面変更の動作。
			m_Handler.post( new Runnable()
			{
				@Override
				public void run()
				{
					//使用解像度の変更に伴うRatio変更処理
					JDouble dbs1	=new JDouble();
					JDouble dbs2	=new JDouble();
					// dbs1 scales the font size and dbs2 scales the width and height of every view
					// in this panel.
					JTerminalEnviron.GetResolutionRatio(dbs1, dbs2);
					jbase.GetAllViewsOfResizeingFontsize(
							vxSidePopPanelHaikeiSelect.this, (float)dbs1.getValue());
					jbase.GetAllViewsOfResizeingWH(
							vxSidePopPanelHaikeiSelect.this, (float)dbs2.getValue());

					//リサイズ後にボタン位置を取得する。
					m_Handler.post( new Runnable()
					{
						public void run()
						{
							GetButtonRects( vxSidePopPanelHaikeiSelect.this );
							View vi	=findViewById( R.id.gomibuttonMovePalate );
							int takasa	=vi.getHeight();

							//移動ボタンの高さ。
							m_processPositionBtnTakasa	=takasa;
							
							//移動ボタンの幅。
							m_processPositionBtnHaba	=vi.getWidth();

							m_DispSafeStatus	=true;	


							//---------------------------------------------------------
							//再描画の必要がある。
							//---------------------------------------------------------
							int bb	=m_Btnrects.size();
							// Each button collected by GetButtonRects is reset to its true
							// coloring state, so none keeps a pressed look from before the resize.
							for( int iL=0 ; iL < bb ; iL++ )
							{
								//ボタンの表示状態を初期化する。
								vxSidePopPaneBase.
								ButtonPushpopColoringChange(
										m_Btnrects.get(iL).m_Btn,
										true );
							}



						}
					});
				}
			} );

		}
	}
	


	/**
	 * The icon follows the prop_vecdisp_backvecshow flag and each box follows getDispOnBackLayer
	 * for its layer index, 0 to 3 for boxes 1 to 4.
	 */
	@Override
	public void AutoShowIcon()
	{
		try
		{
			if( AppData.m_Configsys.GetPropBoolean(
					"prop_vecdisp_backvecshow" ) )
			{
				this.ShowHaikeiIcon(true);
			}
			else
			{
				this.ShowHaikeiIcon(false);
			}

			CheckBox checkbox1	=(CheckBox)this.findViewById(
					R.id.traceflic_haikei_sel1);
			CheckBox checkbox2	=(CheckBox)this.findViewById(
					R.id.traceflic_haikei_sel2);
			CheckBox checkbox3	=(CheckBox)this.findViewById(
					R.id.traceflic_haikei_sel3);
			CheckBox checkbox4	=(CheckBox)this.findViewById(
					R.id.traceflic_haikei_sel4);

			// All boxes are cleared first so a layer whose display is off ends up unchecked; only
			// layers reported as on are checked again.
			checkbox1.setChecked( false);
			checkbox2.setChecked( false);
			checkbox3.setChecked( false);
			checkbox4.setChecked( false);

			if( Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer( 0) )
			{
				checkbox1.setChecked( true);
			}
			if( Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer( 1) )
			{
				checkbox2.setChecked( true);
			}
			if( Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer( 2) )
			{
				checkbox3.setChecked( true);
			}
			if( Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer( 3) )
			{
				checkbox4.setChecked( true);
			}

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

			// Flips the frame and the saved flag together and saves the map, then rebuilds the
			// screen buffers.
			if( rid == R.id.traceflic_haikei_t1 )
			{
				ImageButton icon1	=(ImageButton)
						this.findViewById( R.id.traceflic_haikei_t1 );

				Resources res	=this.getResources();
				Drawable wwa	=res.getDrawable(
						R.drawable.btn_waku_cornerview_icselnorm_fuchi);
				Drawable wwb	=res.getDrawable(
						R.drawable.btn_waku_cornerview_icselnorm_fuchi_yellow);

				if ( AppData.m_Configsys
						.GetPropBoolean( "prop_vecdisp_backvecshow" ) == false )
				{
					icon1.setBackground( wwb);
					AppData.m_Configsys.SetPropBoolean(
							"prop_vecdisp_backvecshow", true );
				}
				else
				{
					icon1.setBackground( wwa);
					AppData.m_Configsys.SetPropBoolean(
							"prop_vecdisp_backvecshow", false );
				}
				AppData.m_Configsys.SaveMap(); //やっぱり保存しとく。

				//--------------------------------------------------------------------
				//リードのみを先に削除しておく
				//Threadの完了を待つようにし、
				//背景を作っているときにもリードが行われるようにする。
				pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView
				.m_ScreenBufferVectorEX.ThreadEndWaiter();
				// The raster buffer is cleared only after ThreadEndWaiter on the line above has
				// returned.
				pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView
				.m_ScreenBufferVectorEX.BufferMap4ClearRasBuffTH(true);

				//背景側--
				pappPointa.m_Aruq2DContenaView.m2DView
				.LoadShapeOfScreenOut2Thread( true );

				// After the redraw request, AutoShowIcon also swaps the icon image to match the
				// new flag, which this branch does not set itself.
				pappPointa.m_Aruq2DContenaView.m2DView.invalidate();


				
				//このダイアログの状態を、表示と一致させる。
				this.AutoShowIcon();
			}
			else if( rid == R.id.traceflic_haikei_t2 )
			{
				//表示中の画像をクリアする動作
				RemoveViewingClearBX(true);

				//引数の詳細設定画面を開く。
				ActAndAruqActivity.m_handler.postDelayed( new Runnable()
				{
					@Override
					public void run()
					{
						// Runs 100 ms after the panel is cleared and pushes the background layer
						// settings view by its class string.
						pappPointa.m_axBroad2.PushView(
							Br2PropHaikeiVectaGrpsetteiViewCh.class.toString());
					}
				}, 100);
			}
			else if( rid==R.id.traceflic_rassel_end )
			{
				//表示中の画像をクリアする動作
				RemoveViewingClearBX(true);
			}
			else if( (rid==R.id.traceflic_haikei_sel1)
					|| (rid==R.id.traceflic_haikei_sel2)
					|| (rid==R.id.traceflic_haikei_sel3)
					|| (rid==R.id.traceflic_haikei_sel4) )
			{
				// Only a box that has just become checked gets the temporary highlight and a 400
				// ms lock on all four boxes; unchecking goes straight to propMake.
				if( ((CheckBox)v).isChecked())
				{
					((CheckBox)v).setBackgroundResource(
							R.drawable.radiobtnselectm);
                    final CheckBox concheckbox1 =
							(CheckBox) this.findViewById( R.id.traceflic_haikei_sel1 );
                    final CheckBox concheckbox2 =
							(CheckBox) this.findViewById( R.id.traceflic_haikei_sel2 );
                    final CheckBox concheckbox3 =
							(CheckBox) this.findViewById( R.id.traceflic_haikei_sel3 );
                    final CheckBox concheckbox4 =
							(CheckBox) this.findViewById( R.id.traceflic_haikei_sel4 );
                    // While disabled, the boxes cannot start another reload; the delayed runnable
                    // below enables all four again.
                    concheckbox1.setEnabled( false );
                    concheckbox2.setEnabled( false );
                    concheckbox3.setEnabled( false );
                    concheckbox4.setEnabled( false );
                    final View cv = v;
					ActAndAruqActivity.m_handler.postDelayed( new Runnable()
					{
						@Override
						public void run()
						{
							// Runs 400 ms later on the activity handler and puts the tapped box
							// back on its normal background.
							cv.setBackgroundResource(
									R.drawable.radiobtnselect );
                            concheckbox1.setEnabled( true );
                            concheckbox2.setEnabled( true );
                            concheckbox3.setEnabled( true );
                            concheckbox4.setEnabled( true );
						}
					}, 400);
				}

				// propMake runs first; if it rejects the selection it unchecks the boxes and
				// returns without saving, and the steps below still run.
				propMake();

				//--------------------------------------------------------------------
				//Aruq2DScreenのリードを先に削除しておく。
				//Threadの完了を待つようにし、
				//背景を作っているときにもリードが行われるようにする。
				pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView
				.m_ScreenBufferVectorEX.ThreadEndWaiter();
				pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView
				.m_ScreenBufferVectorEX.BufferMap4ClearRasBuffTH(true);

				//このダイアログの最後に行うこと。
				boolean loading	=Load_Unload_System();
				// True means at least one shown external-file layer has no data yet, so the user
				// is told to wait and VectorDispLoadAllLay(false) is called before the redraw.
				if( loading )
				{
					//背景側をリロードを試みる。--
					ActAndAruqActivity.MakeToastAct2(pappPointa, "背景ベクタのLoad中です。" +
							"画面が出るまでおまちください。", 1).show();
					pappPointa.GetCadScreenFromBroad2().
					m_Aruq2DContenaView.m2DView.VectorDispLoadAllLay(false);
				}

				pappPointa.m_Aruq2DContenaView.m2DView
				.LoadShapeOfScreenOut2Thread( true );
				pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
			}
		}
		catch( Throwable e)
		{
			AppData.SCH2( e.toString() );
		}
	}

	/**
	 * Builds one key/value entry per layer, with value "1" when checked and "0" otherwise,
	 * serializes the list with GetStringConfigdata and saves it under 背景レイヤ同時表示. It also adds up
	 * the file sizes of checked external-file layers in the vector import folder. Example: boxes 1
	 * and 3 checked give values 1, 0, 1, 0 in that order.
	 */
	protected void propMake()
	{

		CheckBox checkbox1	=(CheckBox)this.findViewById(R.id.traceflic_haikei_sel1);
		CheckBox checkbox2	=(CheckBox)this.findViewById(R.id.traceflic_haikei_sel2);
		CheckBox checkbox3	=(CheckBox)this.findViewById(R.id.traceflic_haikei_sel3);
		CheckBox checkbox4	=(CheckBox)this.findViewById(R.id.traceflic_haikei_sel4);

		jbaseHashMapOneString.jbaseHashMapOnStringResult rss
		=new jbaseHashMapOneString.jbaseHashMapOnStringResult();
		rss.m_key			="[背景レイヤ1]";
		rss.m_value			="0";
		long filesize		=0;
		if( checkbox1.isChecked() )
		{
			rss.m_value	="1";
			try
			{
				IOJZukeiContentMtx trc	=AppData2.GetMtxLayerAll().GetMtxLayer( 0 );
				if( trc.isOutsideFile() )
				{

					String fnm	=trc.GetFileBBRName();
					String fnmx	=jbase.CheckSDCard()+ AppData.VECTOR_IMPORT +"/"+fnm;
					// File.length returns 0 for a missing file, so such a layer adds nothing to
					// the total.
					int lzz		=(int)( new File( fnmx ).length() );
					filesize+=lzz;
				}
			}
			catch( Throwable e)
			{
				// A failure on one layer is logged and drops only its size from the total; its
				// value stays "1".
				AppData.SCH2( e.toString() );
			}
		}

		jbaseHashMapOneString.jbaseHashMapOnStringResult rs2
		=new jbaseHashMapOneString.jbaseHashMapOnStringResult();
		rs2.m_key	="[背景レイヤ2]";
		rs2.m_value	="0";
		if( checkbox2.isChecked() )
		{
			rs2.m_value	="1";
			try
			{
				IOJZukeiContentMtx trc	=AppData2.GetMtxLayerAll().GetMtxLayer( 1 );
				if( trc.isOutsideFile() )
				{
					String fnm	=trc.GetFileBBRName();
					String fnmx	=jbase.CheckSDCard()+ AppData.VECTOR_IMPORT +"/"+fnm;
					int lzz		=(int)( new File( fnmx ).length() );
					filesize+=lzz;
				}
			}
			catch( Throwable e)
			{
				AppData.SCH2( e.toString() );
			}
		}

		jbaseHashMapOneString.jbaseHashMapOnStringResult rs3
		=new jbaseHashMapOneString.jbaseHashMapOnStringResult();
		rs3.m_key	="[背景レイヤ3]";
		rs3.m_value	="0";
		if( checkbox3.isChecked() )
		{
			rs3.m_value	="1";
			try
			{
				IOJZukeiContentMtx trc	=AppData2.GetMtxLayerAll().GetMtxLayer( 2 );
				if( trc.isOutsideFile() )
				{
					String fnm	=trc.GetFileBBRName();
					String fnmx	=jbase.CheckSDCard()+ AppData.VECTOR_IMPORT +"/"+fnm;
					int lzz		=(int)( new File( fnmx ).length() );
					filesize+=lzz;
				}
			}
			catch( Throwable e)
			{
				AppData.SCH2( e.toString() );
			}
		}

		jbaseHashMapOneString.jbaseHashMapOnStringResult rs4
		=new jbaseHashMapOneString.jbaseHashMapOnStringResult();
		rs4.m_key	="[背景レイヤ4]";
		rs4.m_value	="0";
		if( checkbox4.isChecked() )
		{
			rs4.m_value	="1";
			try
			{
				IOJZukeiContentMtx trc	=AppData2.GetMtxLayerAll().GetMtxLayer( 3 );
				if( trc.isOutsideFile() )
				{
					String fnm	=trc.GetFileBBRName();
					String fnmx	=jbase.CheckSDCard()+ AppData.VECTOR_IMPORT +"/"+fnm;
					int lzz		=(int)( new File( fnmx ).length() );
					filesize+=lzz;
				}
			}
			catch( Throwable e)
			{
				AppData.SCH2( e.toString() );
			}
		}


		String result	;
		jbaseHashMapOneString muku	=new jbaseHashMapOneString();
		muku.m_datas.add( rss);
		muku.m_datas.add( rs2);
		muku.m_datas.add( rs3);
		muku.m_datas.add( rs4);
		result	=muku.GetStringConfigdata();


		//合計ファイルサイズは150MBまでとする。
		if( filesize > 150*1000*1000 )
		{
			// Example: two checked files of 80,000,000 bytes sum to 160,000,000, which is over
			// 150,000,000, so every box is unchecked, an alert is shown and the method returns
			// before SetPropVal, leaving the earlier saved selection in the config.
			checkbox1.setChecked(false);
			checkbox2.setChecked(false);
			checkbox3.setChecked(false);
			checkbox4.setChecked(false);

			String mes	="表示するレイヤの組み合わせの場合、" +
					"メモリ不足が想定されますので適用できません。";
			JAlertDialog2.showHaiDismiss(pappPointa, "メモリ(150MB)制限",
					mes, new JAlertDialog2.CallBack() {
				@Override
				public void put(Bundle kk, boolean cancel) {

				}
			} );

			m_Debug++;

			return;
		}


		AppData.m_Configsys.SetPropVal( "背景レイヤ同時表示", result);

		AppData.m_Configsys.SaveMap();

		return;
	}

	/// <summary>
	/// 背景レイヤの表示設定に従い、読込要求または解放を行う。
	/// </summary>
	/// <returns>読込が必要なレイヤがあればtrue</returns>
	boolean Load_Unload_System()
	{
		// Each of the four layers is handled the same way. A shown external-file layer with no
		// data gets m_OtherThreadLoading = -1 and makes the result true. A shown layer with data,
		// or one not from a file, is left alone. A hidden layer has its data cleared and the flag
		// reset to 0. Example: layer 1 shown from an empty external file and layer 2 hidden give
		// true, with layer 1 at -1 and layer 2 emptied.
		boolean ret	=false;
		IOJZukeiContentMtx TV1	=
		AppData2.GetMtxLayerAll().GetMtxLayer( 0 );
		IOJZukeiContentMtx TV2	=
		AppData2.GetMtxLayerAll().GetMtxLayer( 1 );
		IOJZukeiContentMtx TV3	=
		AppData2.GetMtxLayerAll().GetMtxLayer( 2 );
		IOJZukeiContentMtx TV4	=
		AppData2.GetMtxLayerAll().GetMtxLayer( 3 );

		if( Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer( 0 ) )
		{
			if( TV1.isOutsideFile()  )
			{
				if( TV1.m_ZData.size() == 0 )
				{
					TV1.m_OtherThreadLoading	=-1;
					ret							=true;
				}
			}
		}
		else
		{
			// Hidden layers lose their data whether or not it came from a file.
			TV1.m_ZData.clear();
			TV1.m_OtherThreadLoading	=0;
		}

		if( Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer( 1 ) )
		{
			if( TV2.isOutsideFile() )
			{
				if( TV2.m_ZData.size() == 0 )
				{
					TV2.m_OtherThreadLoading	=-1;
					ret							=true;
				}
			}
		}
		else
		{
			TV2.m_ZData.clear();
			TV2.m_OtherThreadLoading	=0;
		}


		if( Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer( 2 ) )
		{
			if( TV3.isOutsideFile() )
			{
				if( TV3.m_ZData.size() == 0 )
				{
					TV3.m_OtherThreadLoading	=-1;
					ret							=true;
				}
			}
		}
		else
		{
			TV3.m_ZData.clear();
			TV3.m_OtherThreadLoading	=0;
		}


		if( Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer( 3 ) )
		{
			if( TV4.isOutsideFile() )
			{
				if( TV4.m_ZData.size() == 0 )
				{
					TV4.m_OtherThreadLoading	=-1;
					ret							=true;
				}
			}
		}
		else
		{
			TV4.m_ZData.clear();
			TV4.m_OtherThreadLoading	=0;
		}

		// True only if at least one layer was set to -1 above.
		return ret;
	}
}
