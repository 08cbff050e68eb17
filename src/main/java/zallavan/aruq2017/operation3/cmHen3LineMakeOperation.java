/*
 * Runs an interactive line-drawing mode on the map view. Each tap, or each snapped apex, adds an
 * apex id to the document's editing line for m_GetMode. When no existing apex matches, it first
 * creates a new single-point shape, and each step is recorded with the undo system. The free
 * button confirms through a yes/no dialog and then calls kakuteiLine. That method turns the
 * collected ids into one line shape, or a polygon if the user agrees, refuses it when an equal
 * shape already exists, names it from configured prefixes and counters, and converts the recorded
 * point steps into the new shape in undo. VirualDraw paints the in-progress path into an offscreen
 * bitmap and shifts or scales that bitmap while scrolling or pinching, and m_autoOpeFinisher ties
 * the commit to onFinish so that confirming ends the operation.
 */
package zallavan.aruq2017.operation3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.subfunc.JTanetnApexUnionContent;
import zallavan.aruq2017.broadsupport2.Br2PropChibantenmei;
import zallavan.aruq2017.gpspac.SYSTEMTIME;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.primitive.BitmapOffset;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.be.hm.primitive.JInteger;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

public class cmHen3LineMakeOperation extends cmHenS2DirectScInterCaller
{
	/**
	 * When true, the commit paths in kakuteiLine call onFinish afterwards and the button is not
	 * reset after the dialog; onFinish sets it just before clicking the button.
	 */
	boolean m_autoOpeFinisher = false;
	/**
	 * When true, InitialingStart keeps any ids already in the editing line instead of clearing
	 * them.
	 */
	boolean m_initial_data_NoClear = false;
	/**
	 * Selects which editing line of the main document this operation reads and writes; every
	 * method passes it to GetEditingLine.
	 */
	protected int m_GetMode = 0;
	/**
	 * Offscreen layer holding the drawn path; VirualDraw repaints it only while neither scrolling
	 * nor pinching, and reuses the last picture during those gestures.
	 */
	private Bitmap m_Bitmap;

	public cmHen3LineMakeOperation(ActAndAruqActivity papp, A2DView holdS) {
		super(papp, holdS);
	}

	@Override
	public	void    InitialingStart()
	{
		m_mainmapv_opeend_buttonenable = true;
		m_mainmapv_apexsnap_switchenable = true;
		m_mainmapv_opePanelAllbuttonHide = true;
		m_autoOpeFinisher = false;
		// Sized once from the hold view at start; nothing here resizes it later.
		m_Bitmap =  Bitmap.createBitmap( m_proc_HoldView.getWidth(), m_proc_HoldView.getHeight(),  Bitmap.Config.ARGB_8888);

		super.InitialingStart();
		// Unless told to keep earlier data, each start begins with an empty point list.
		if( !m_initial_data_NoClear ){
			AppData2.m_MainDocument.GetEditingLine(m_GetMode).clear();
		}

		// The second argument is false here and whenever the editing line becomes empty, and true
		// after each added point.
		FreeButtonCtrl(true, false, GetKakuteiBtuttoncaption());
		SetOpeFreeButtonEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm button only asks; kakuteiLine(false) runs on OK alone, so the
				// polygon question can still follow.
				JAlertDialog2.showMessageType2Dismiss(pappPointa, "確定確認",
						"確定してよろしいですか？", "はい", "キャンセル", new Dismiss2() {
							@Override
							public void DissmasFunction(Bundle param, boolean status) {
								if( selleNo.ChildDialog.JAlertDialog2.isOk(param , status) ) {
									kakuteiLine( false );
									// Puts the button back in its starting state unless onFinish
									// triggered this click to end the operation.
									if( m_autoOpeFinisher == false )
									{
										 FreeButtonCtrl(true, false, GetKakuteiBtuttoncaption() );
									}
								}
							}
						});
			}
		});
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The tap goes through the snap handler; its result is ignored and the tap is always
		// consumed.
		onSingleTapUpSnap( e );
		return true;
	}

	@Override
	public boolean onSingleTapUpSnap(ApexFOne aflp, JDPoint pdp) {

		// With snapping on, a tap that found no apex is swallowed without adding anything, so free
		// positions become points only when snapping is off.
		if( GetApexSnap() && aflp == null ) {
			return true;
		}

		return ApexAdderProcess(aflp, pdp, false);
	}

	/**
	 * Appends one point to the editing line, either an existing apex or a newly created
	 * single-point shape, and records the step for undo; pflgGpsMake only affects how a new point
	 * is named. Returns false when the point repeats the previous one or an exception occurs.
	 */
	protected boolean ApexAdderProcess(ApexFOne aflp, JDPoint pdp, boolean pflgGpsMake )
	{
		int ope = 0, renban;
		ApexFOne af02=null;

		try{
			af02 = aflp;
			renban = AppData2.m_MainDocument.m_TenmeiIncriRenban; //初期状態の採番結果バックアップ
			// The counters are handed over before m_TenmeiIncriRenban may be incremented below.
			AppData2.m_undoSystemControl.SetFrontIncleRenban(		//バックアップへ
				AppData2.m_MainDocument.m_TenmeiIncriRenban,
				AppData2.m_MainDocument.m_LineIncriRenban,
				AppData2.m_MainDocument.m_PoygonIncriRenban );
			ope = pappPointa.GetNowOperationCode();
			IOJZukeiContent	 ZukeiContent;
			ZukeiContent = AppData2.GetZukeidata(0);
			String krGazoume = "";
			// krGazoume holds the id of the last point; when the line is empty there is no
			// previous point to compare with.
			if( AppData2.m_MainDocument.GetEditingLine(m_GetMode).size() > 0 ) {
				krGazoume = AppData2.m_MainDocument.GetEditingLine(m_GetMode).get(
					AppData2.m_MainDocument.GetEditingLine(m_GetMode).size()-1
				);
			}
			if( af02 == null ){
				// Without a snapped apex, an apex at exactly the tapped coordinates is reused
				// instead of creating a second point there.
				af02 = ZukeiContent.GetOnaziPointdata( pdp.x , pdp.y ); //同一点を検索
				if( af02 != null ) {
					// Consecutive repeats are refused: tapping A and then A again shows a toast,
					// returns false and leaves the line as [A].
					if( af02.m_id.compareTo( krGazoume ) == 0 ) {
						 Toast.makeText(pappPointa, "直前の点と同一座標です" , Toast.LENGTH_SHORT).show();
						 AppData.SCH2NoToast( "ApexAdderProcess タップ位置偶然一致＜canceller＞" );
						 return false;
					}
				}
			}else{
				if( af02.m_id.compareTo(krGazoume) == 0 ) {
					Toast.makeText(pappPointa, "直前の点と同一座標です" , Toast.LENGTH_SHORT).show();
					AppData.SCH2NoToast( "ApexAdderProcess タップ　SNAPによる一致＜canceller＞" );
					return false;
				}

			}

			if( af02 == null ) {
				String tmmi2 = "";
				// A name is built unless this is a GPS point and the blank-GPS-name setting is
				// true, in which case tmmi2 stays empty; the counter is post-incremented, so the
				// next new point gets the following number.
				if (pflgGpsMake == false ||
					(pflgGpsMake == true && AppData.m_Configsys.GetPropBoolean("pGPS測点名称空白") != true)) {

					String tmmi = AppData.m_Configsys.GetPropString( "p頂点名頭文字" );
					tmmi2 = String.format(
						Br2PropChibantenmei.GetformatTenketa(),
						tmmi,
						AppData2.m_MainDocument.m_TenmeiIncriRenban++
					);
				}

				JZukeiContent zuk = JZukeiContent.Make1Zukei_1Tanten(
											tmmi2,
											pdp.x,
											pdp.y,
											0,
											ope );
				// The shape is stored in the document before its id enters the editing line, so
				// kakuteiLine can resolve the id later.
				ZukeiContent.Add_ZData(zuk);
				AppData2.m_MainDocument.GetEditingLine(m_GetMode).add(zuk.m_apexfarray.get(0).m_id); //指定点を作成

				AppData2.m_MainDocument.GetEditingLine(m_GetMode);
				if( ope == dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUBREN.getInt() ) {
					ope = dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt();
				}

				// The first point of a line is recorded as a line start, and later points as
				// single steps; new shapes pass the shape and 16, while reused apexes pass null
				// and 99.
				if( AppData2.m_MainDocument.GetEditingLine(m_GetMode).size() == 1 ){
					AppData2.m_undoSystemControl.
						addBlast2018_LineStart(
							zuk,
							zuk.m_updateDate,
							ope
						);
				}else{
					AppData2.m_undoSystemControl.
						addBlast2018_1(
							zuk,
							zuk.m_updateDate,
							16,
							ope
						);
				}

			}else{
				AppData2.m_MainDocument.GetEditingLine(m_GetMode).add( af02.m_id ); //指定点を追加

				// The same opcode mapping as for new points is applied before recording.
				if( ope == dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUBREN.getInt() ) {
					ope = dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt();
				}

				if( AppData2.m_MainDocument.GetEditingLine(m_GetMode).size() == 1 ){
					AppData2.m_undoSystemControl.
							addBlast2018_LineStart(
								null,
								SYSTEMTIME.GetLocalTimeF(),
								ope
							);
				}else{
					AppData2.m_undoSystemControl.
						addBlast2018_1(
							null,
							SYSTEMTIME.GetLocalTimeF(),
							99,
							ope
						);
				}
			}

			 // The shapes are reloaded and the view repainted so the new point and segment appear
			 // at once.
			 m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
			 m_proc_HoldView.invalidate();

			 FreeButtonCtrl(true, true, GetKakuteiBtuttoncaption());
			 return true;

		}
		catch (Throwable e)  {
			Log.d("aruqForAndroid", "cmHen3LineMakeOperation,onSingleTapUp");
			AppData.SCH2(e.toString());
		}
		return false;

	}

	@Override
	public boolean onUndo() {
		boolean lb;

		// Reverses the newest undo record, then drops the last id to keep the list matched to it;
		// returns whether further undo records remain.
		try {
			AppData2.m_undoSystemControl.undoAttackDec2018D( AppData2.GetZukeidata(0), null );
			int kaisuu = AppData2.m_MainDocument.GetEditingLine(m_GetMode).size();
			if (kaisuu > 0) {
				AppData2.m_MainDocument.GetEditingLine(m_GetMode).remove(kaisuu - 1);
			}

			lb = AppData2.m_undoSystemControl.isNextUndoAttackDec2018D();

			m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
			m_proc_HoldView.invalidate();

			// Once no points are left, the button returns to its starting state.
			if( AppData2.m_MainDocument.GetEditingLine(m_GetMode).size() == 0 ){
				FreeButtonCtrl(true, false, GetKakuteiBtuttoncaption());
			}
			return lb;

		}
		catch (Throwable e)  {
			AppData.SCH2(e.toString());
		}
		return false;
	}

	@Override
	public void onCancel() {
		 try {
			 // While a nearby-apex choice list is open, cancel only closes it.
			 if( m_snapList.m_miniSnapList != null ){
				 m_snapList.clearApexList();
				 return;
			 }

			 // If undo records remain, the user is asked through UndoMessagebox; otherwise the
			 // operation ends.
			 if( AppData2.m_undoSystemControl.isNextUndoAttackDec2018D() )
			 {
				 pappPointa.UndoMessagebox( 0 );

			 }else{
				 onFinish();
			 }

		 }
		 catch (Throwable e)  {
			 AppData.SCH2(e.toString());
		 }
	}

	/**
	 * Variant of onCancel that undoes directly: a result of 2 from undoAttackDec2018D ends the
	 * operation, and any other result drops the last id and repaints.
	 */
	public void onCancelOld() {
		 try {
			 if( m_snapList.m_miniSnapList != null ){
				 m_snapList.clearApexList();
				 return;
			 }

			  if( AppData2.m_undoSystemControl.undoAttackDec2018D( AppData2.GetZukeidata(0), null ) == 2  )
			  {
				   onFinish();

			  }else {
				   int kaisuu = AppData2.m_MainDocument.GetEditingLine(m_GetMode).size();
				   if (kaisuu > 0) {
					   AppData2.m_MainDocument.GetEditingLine(m_GetMode).remove(kaisuu - 1);
				   }

				   m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
				   m_proc_HoldView.invalidate();
				   if( AppData2.m_MainDocument.GetEditingLine(m_GetMode).size() == 0 ){
					   FreeButtonCtrl(true, false, GetKakuteiBtuttoncaption());
				   }
			  }
		 }
		 catch (Throwable e)  {
			 AppData.SCH2(e.toString());
		 }
	}

	@Override
	public void onFinish() {
		try {

			if( m_snapList.m_miniSnapList != null ){
				m_snapList.clearApexList();
			}

			// With points pending, the end goes through the confirm button and its dialog; after
			// the commit clears the line, kakuteiLine calls onFinish again and reaches the else
			// branch.
			if( AppData2.m_MainDocument.GetEditingLine(m_GetMode).size() > 0  ) {
				Button pButton;
				pButton = GetOpeFreeButtonA();
				m_autoOpeFinisher = true;  //finisher Operation
				pButton.performClick();
			}else{
				// With nothing pending, the bitmap is dropped and the operation system ends this
				// operation.
				m_Bitmap = null;

				m_proc_HoldView.m_pOperationSystem.OperationEND();
				m_proc_HoldView.invalidate();
			}
		}
		catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
	}

	/**
	 * Commits the editing line as a shape. autMode true skips the polygon question. It returns
	 * false only while a nearby-apex list is open; every other path returns true, including after
	 * an exception.
	 */
	public boolean kakuteiLine( boolean autMode )
	{
		int ope;
		try {
			AppData2.m_undoSystemControl.SetFrontIncleRenban(		//バックアップへ
					AppData2.m_MainDocument.m_TenmeiIncriRenban,
					AppData2.m_MainDocument.m_LineIncriRenban,
					AppData2.m_MainDocument.m_PoygonIncriRenban );

			ope = pappPointa.GetNowOperationCode();

			if( m_snapList.m_miniSnapList != null ){
				Toast.makeText(pappPointa, "近接頂点選択中です\n確定できません" , Toast.LENGTH_SHORT).show();
				return false;
			}

			if( AppData2.m_MainDocument.GetEditingLine(m_GetMode).size() == 0 ) {
				return true;
			}
			ArrayList<JZukeiContent> zkarray = AppData2.GetZukeidataAR(0);
			// A single id cannot form a line, so it is discarded; the point shape created for it
			// stays in the document.
			if( AppData2.m_MainDocument.GetEditingLine(m_GetMode).size() == 1 ) {
				AppData2.m_MainDocument.GetEditingLine(m_GetMode).clear(); //全クリア
				m_proc_HoldView.invalidate();
				if( m_autoOpeFinisher ) {
					onFinish();
				}
				return true;
			}

			String tmp = "";
			int zzi;
			zzi = AppData2.m_MainDocument.GetEditingLine(m_GetMode).size();
			StringBuilder ErrorIndex = new StringBuilder();
			ArrayList<ApexFOne>  aflset;
			// Ids are resolved to apexes, and missing ones are reported in ErrorIndex; the count
			// splits on commas, so "x,y" gives 2.
			aflset = AppData2.SagyoSaveIchiranAruq.EditingArray2ZukeiContentArray(AppData2.m_MainDocument.GetEditingLine(m_GetMode), ErrorIndex );
			if( ErrorIndex.toString().length() != 0 ){
				tmp = String.format("当初の指定点が%d点見つかりませんが続行します",ErrorIndex.toString().split(",").length );
				Toast.makeText(pappPointa,  tmp, Toast.LENGTH_SHORT).show();
				AppData.SCH2(   ErrorIndex.toString() );
			}
			// This placeholder name is replaced by SetName once the shape passes the duplicate
			// check.
			JZukeiContent awflk = JZukeiContent.Make1Zukei_1LineMoveAp( "まだ" , aflset );

			zzi = awflk.m_apexfarray.size();
			// A-B-A is reduced to the two-point line A-B, so it never reaches the polygon
			// question.
			if( zzi == 3 &&
					awflk.m_apexfarray.get(0).m_id.compareTo( awflk.m_apexfarray.get( 2 ).m_id ) == 0	){
				awflk.m_apexfarray.remove(2);
				zzi = awflk.m_apexfarray.size();
			}
			IOJZukeiContent	ZukeiContent;
			ZukeiContent = AppData2.GetZukeidata(0);
			// Only three or more apexes with autMode false offer a polygon; all other cases go
			// straight to the line branch below.
			if( zzi >= 3 && autMode == false ) {

				JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認",
						"画地にしますか？", "はい", "キャンセル",
						new Dismiss2.Dismiss2B( awflk ) {
							@Override
							public void DissmasFunction(Bundle param, boolean status) {
								boolean	wb;
								JZukeiContent	zk = ( JZukeiContent )m_HolderObject;
								String	msg;

								// On OK the shape becomes a polygon and a closing repeat of the
								// first apex is removed, so A-B-C-A becomes A-B-C.
								if( selleNo.ChildDialog.JAlertDialog2.isOk(param , status) ){
									zk.m_polygonflag = true;
									msg = "同一ポリゴンがあります。作成できません";

									int zzi = zk.m_apexfarray.size();
									if( zk.m_apexfarray.get(0).m_id.compareTo( zk.m_apexfarray.get(zzi-1).m_id ) == 0 )
									{
										zk.m_apexfarray.remove( zzi-1 );
									}
								}else{
									// Cancel still creates a polyline; only the duplicate message
									// differs.
									msg = "同一ポリラインがあります。作成できません";
								}

								ArrayList<JZukeiContent> zkarray = AppData2.GetZukeidataAR(0);
								int zzi = zkarray.size();
								StringBuilder ErrorIndex = new StringBuilder();
								// The first existing shape that compares equal stops the commit:
								// the ids are cleared, undo turns the recorded point steps into a
								// delete, and the message is shown.
								for( int ii = 0;  ii < zzi; ii++ ){
									if( zk.m_polygonflag == true ) {
										wb = zkarray.get(ii).CompareOfMakeCheckPolygon(zk, ErrorIndex);
									}else{
										wb = zkarray.get(ii).CompareOfMakeCheckLine(zk, ErrorIndex);
									}
									if( wb == true ){
										AppData2.m_MainDocument.GetEditingLine(m_GetMode).clear(); //全クリア
										int ope = pappPointa.GetNowOperationCode();
										AppData2.m_undoSystemControl.changeBlast2018_TantensToDelete( ope );

										m_proc_HoldView.invalidate();
										JAlertDialog2.showHai(pappPointa, "確認", msg);
										if( m_autoOpeFinisher ) {
											onFinish();
										}
										return ;
									}
								}
								String hednam = AppData.m_Configsys.GetPropString("p路線名頭文字");
								String hednam2 = AppData.m_Configsys.GetPropString("p地番名頭文字" );
								// Polygons use the lot-name prefix and polygon counter, lines the
								// line prefix and line counter; with prefix "L" and counter 4 the
								// name is "L4" and the counter becomes 5.
								if( zk.m_polygonflag == true )
								{
									zk.SetName( String.format("%s%d", hednam2 , AppData2.m_MainDocument.m_PoygonIncriRenban++) );
								}else{
									zk.SetName( String.format("%s%d", hednam , AppData2.m_MainDocument.m_LineIncriRenban++) );
								}

								ZukeiContent.Add_ZData(zk);
								AppData2.m_MainDocument.GetEditingLine(m_GetMode).clear(); //全クリア

								int ope = pappPointa.GetNowOperationCode();
								// The recorded point steps are converted into one step that
								// creates this shape, so undo removes it as a whole.
								AppData2.m_undoSystemControl.changeBlast2018_TantensToLine(
										AppData2.GetZukeidata(0),
										zk,
										zk.m_updateDate,
										ope
								);

								 m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
								 m_proc_HoldView.invalidate();
								if( m_autoOpeFinisher ) {
									onFinish();
								}

								return ;
							}
						}
				);
			}else{
				 int zzLim = zkarray.size();
				 boolean answer = false;
				 StringBuilder ErrorIndex2 = new StringBuilder();
				 // Without the polygon option, only the line comparison is used against every
				 // existing shape.
				 for( int ii = 0;  ii < zzLim; ii++ ){
					 answer = zkarray.get(ii).CompareOfMakeCheckLine(awflk, ErrorIndex2 );
					 if( answer == true ) {
						 break;
					 }
				 }

                 if( answer ) {
					 AppData2.m_MainDocument.GetEditingLine(m_GetMode).clear(); //全クリア

					 AppData2.m_undoSystemControl.changeBlast2018_TantensToDelete( ope );

					 m_proc_HoldView.invalidate();
					 JAlertDialog2.showHai(pappPointa, "確認", "同一ポリラインがあります。作成できません");
					 if( m_autoOpeFinisher ) {
						 onFinish();
					 }
					 return true;
				 }
				 String hednam = AppData.m_Configsys.GetPropString("p路線名頭文字");
				 awflk.SetName( String.format("%s%d", hednam , AppData2.m_MainDocument.m_LineIncriRenban++) );

				 ZukeiContent.Add_ZData(awflk);
				 AppData2.m_MainDocument.GetEditingLine(m_GetMode).clear(); //全クリア

				 AppData2.m_undoSystemControl.changeBlast2018_TantensToLine(
								 AppData2.GetZukeidata(0),
								 awflk,
								 awflk.m_updateDate,
								 ope
				 );

				 m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
				 m_proc_HoldView.invalidate();
				 if( m_autoOpeFinisher ) {
					 onFinish();
				 }
			}

			return true;
		}
		catch (Throwable e)  {
			AppData.SCH2(   e.toString() );
		}

		return true;

	}

	/**
	 * Dialog-free line commit for any mode, with no undo recording; the shape is added straight to
	 * the list from GetZukeidataAR. gazoumeTioce returns 0 when empty or duplicate, 1 when a
	 * single id was discarded, and otherwise the new line's apex count. It always returns true.
	 */
	public static boolean kakuteiLineLoadedAuto( Activity pact, int mode , JInteger gazoumeTioce )
	{
		try {
			gazoumeTioce.SetValue( 0 );
			if( AppData2.m_MainDocument.GetEditingLine(mode).size() == 0 ) {
				return true;
			}

			ArrayList<JZukeiContent> zkarray = AppData2.GetZukeidataAR(0);
			if( AppData2.m_MainDocument.GetEditingLine(mode).size() == 1 ) {
				AppData2.m_MainDocument.GetEditingLine(mode).clear(); //全クリア
				gazoumeTioce.SetValue(1);
				return true;
			}

			String tmp = "";
			int zzi;
			zzi = AppData2.m_MainDocument.GetEditingLine(mode).size();
			StringBuilder ErrorIndex = new StringBuilder();
			ArrayList<ApexFOne>  aflset;
			aflset = AppData2.SagyoSaveIchiranAruq.EditingArray2ZukeiContentArray(AppData2.m_MainDocument.GetEditingLine(mode), ErrorIndex );
			if( ErrorIndex.toString().length() != 0 ){
				tmp = String.format("当初の指定点が%d点見つかりませんが続行します",ErrorIndex.toString().split(",").length );
				Toast.makeText(pact,  tmp, Toast.LENGTH_SHORT).show();
				AppData.SCH2(   ErrorIndex.toString() );
			}
			JZukeiContent awflk = JZukeiContent.Make1Zukei_1LineMoveAp( "まだ" , aflset );

			zzi = awflk.m_apexfarray.size();
			// Same A-B-A reduction as in kakuteiLine; no polygon is made here.
			if( zzi == 3 &&
					awflk.m_apexfarray.get(0).m_id.compareTo( awflk.m_apexfarray.get( 2 ).m_id ) == 0	){
				awflk.m_apexfarray.remove(2);
			}

			int zzLim = zkarray.size();
			boolean answer = false;
			StringBuilder ErrorIndex2 = new StringBuilder();
			for( int ii = 0;  ii < zzLim; ii++ ){
				answer = zkarray.get(ii).CompareOfMakeCheckLine(awflk, ErrorIndex2 );
				// On a duplicate it returns without clearing the editing line.
				if( answer == true ) {
					gazoumeTioce.SetValue(0);
					return true;
				}
			}
			String hednam = AppData.m_Configsys.GetPropString("p路線名頭文字");
			awflk.SetName( String.format("%s%d", hednam , AppData2.m_MainDocument.m_LineIncriRenban++) );

			zkarray.add(awflk);
			AppData2.m_MainDocument.GetEditingLine(mode).clear(); //全クリア
			gazoumeTioce.SetValue(awflk.m_apexfarray.size());

			return true;
		}
		catch (Throwable e)  {
			AppData.SCH2(   e.toString() );
		}

		return true;

	}


	@Override
	public	void	VirualDraw( Canvas canvas )
	{
		super.VirualDraw( canvas );

		int p ;
		double  mokox, mokoy , mokox2, mokoy2;
		mokox = mokoy = mokox2 = mokoy2 = 0;
		boolean lb;
		try {

			lb = GetScrollingFlag();
			JFPoint spon = GetScrollSabun();
			JFPoint offset = new JFPoint( spon.x, spon.y);

			// The scroll difference is applied only while scrolling; otherwise the offset is zero.
			if ( lb != true ) {

				offset.y = 0;
				offset.x = 0;
			}

			JTanetnApexUnionContent JTAUC     = new JTanetnApexUnionContent(AppData2.GetZukeidata(0));
			// The union search must succeed before ids can be resolved; on failure the method
			// shows a toast and draws nothing more.
			if (JTAUC.UnionSearchTotalNC() == false) {
				Toast.makeText(pappPointa, "VirualDraw:連続線描画ERR", Toast.LENGTH_SHORT).show();
				return;
			}

			int zzi = AppData2.m_MainDocument.GetEditingLine(m_GetMode).size();
			Paint mPaint = new Paint();
			// スムーズな直線を引くためにアンチエイリアス（ギザギザしない）をON
			mPaint.setAntiAlias(true);

			// ペイントスタイルを設定(FILL(塗りつぶし),STROKE(枠),FILL_AND_STROKE(両方)
			mPaint.setStyle(Paint.Style.STROKE);

			// 色設定
			mPaint.setColor(Color.rgb(100,45,200));

			// ストローク幅を設定(線の幅を指定)
			mPaint.setStrokeWidth( (float) JTerminalEnviron.GetResolutionRatioKantan(2) );

			// スケーリング中・スクロール中はビットマップへ描き直さない
			if( GetSaclingPinchiFlag() ||
				GetScrollingFlag()
			){
			}else {
				Canvas mCanvas = new Canvas( m_Bitmap );
				// Clears every pixel so the previous path does not remain under the new one.
				mCanvas.drawColor( Color.TRANSPARENT , PorterDuff.Mode.CLEAR );
				boolean firstApex = true;
				ApexFOne afwteki = null;

				// Ids are walked in order: the first resolved apex gets a red circle, and each
				// later one gets a segment from the previous resolved apex. Ids that do not
				// resolve are skipped, so the path bridges over them.
				while (true) {
					for ( p = 0; p < zzi; p++) {
						afwteki = JTAUC.UnionS_GetApexFromBspstring(AppData2.m_MainDocument.GetEditingLine(m_GetMode).get(p));
						if (afwteki != null) {
							if (firstApex == true) {
								mokox2 = afwteki.m_x;
								mokoy2 = afwteki.m_y;
								firstApex = false;
								JDrawSp.CircleDraw1( mCanvas , afwteki, m_proc_HoldView, Color.RED, offset.x, offset.y);
							} else {
								CPoint plustemp = new CPoint();
								// The previous apex is converted from map to canvas coordinates;
								// in this branch the offset is always zero.
								m_proc_HoldView.GetCalZahyoKtoC(mokox2, mokoy2, plustemp);
								mokox = plustemp.x + offset.x;
								mokoy = plustemp.y + offset.y;
								CPoint ptemp2 = new CPoint();
								m_proc_HoldView.GetCalZahyoKtoC(afwteki.m_x, afwteki.m_y, ptemp2);
								mCanvas.drawLine( (float) mokox, (float) mokoy, (float) ptemp2.x + offset.x, (float) ptemp2.y + offset.y, mPaint);
								mokox2 = afwteki.m_x;
								mokoy2 = afwteki.m_y;
							}
						}
					}
					break;
				}

				canvas.drawBitmap( m_Bitmap , 0 , 0, mPaint);

			}

			if ( GetScrollingFlag() ) {
				// While scrolling, the last bitmap is drawn shifted by the scroll difference
				// instead of being repainted.
				canvas.drawBitmap( m_Bitmap, spon.x, spon.y , mPaint  );
			}

			if (GetSaclingPinchiFlag()) {
				// The zoom ratio is the current pinch distance over the starting one, e.g. 300 /
				// 200 gives 1.5.
				double zum = GetScaleNowkyori() / GetScaleBeginkyori();
				JFPoint mop = GetScaleNowkMovingCenter();
				JFPoint scc = GetScaleCenter();
				BitmapOffset.drawBitmapOffsetZoomIndividual( canvas, m_Bitmap, mPaint, (float)zum, mop.x , mop.y, scc.x , scc.y );
			}

		}
		catch (Throwable e)  {
			Log.d("aruqForAndroid", "cmHen3LineMakeOperation,VirualDraw");
			AppData.SCH2(   e.toString() );
		}

	}

	@Override
	public String GetModeName(){
		return "ライン作成";
	}

	/**
	 * Every FreeButtonCtrl call uses this caption, so the button text never changes while the mode
	 * runs.
	 */
	public String GetKakuteiBtuttoncaption(){
		return "ライン\n確定";
	}
}
