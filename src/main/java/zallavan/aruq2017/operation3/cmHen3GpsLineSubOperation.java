package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.subfunc.JTanetnApexUnionContent;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

public class cmHen3GpsLineSubOperation  extends cmOperationBASEforZulook{

	public cmHen3GpsLineSubOperation(ActAndAruqActivity pptr ,A2DView pproc ) {
		super(pptr,pproc);
	}

	@Override
	public void onCancel() {
		try{
			IOJZukeiContent izp = AppData2.GetZukeidata(0);
			AppData2.m_undoSystemControl.undoAttackDec2018D(izp,null);

			// Only the last point id is removed, so each cancel steps back one point; an empty
			// list is left as it is.
			ArrayList<String> str_array = AppData2.m_MainDocument.GetEditingLine(1);
			if(str_array.size()>0){
				str_array.remove(str_array.size()-1);
			}
			// Shapes are reloaded before the repaint, and the GPS line icon set is shown again so
			// the user can keep picking points.
			m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
			m_proc_HoldView.invalidate();
			pappPointa.GetCadScreenFromBroad2().DispPreparingGPSLineIconset();

		}catch (Throwable e) {
			// Errors are only logged, so a failed cancel never reaches the caller.
			AppData.SCH2(e.toString());
		}


	}


	public boolean kakuteiLineForGpsLine(boolean endflag){
		// The dialog is asynchronous and this method returns true at once; endflag reaches the
		// callback through the Dismiss2B holder object and is read back as m_HolderObject.
		JAlertDialog2.showMessageType2Dismiss(pappPointa,
				"確定確認",
				"確定してよろしいですか？",
				"はい","キャンセル",new Dismiss2.Dismiss2B(endflag) {
					@Override
					public void DissmasFunction(Bundle bundle, boolean fccf_pusyeddMsg) {

						if (JAlertDialog2.isOk(bundle, fccf_pusyeddMsg)) {
							kakuteiLineForGpsLine2((Boolean)m_HolderObject);
						}
					}
				});

		return true;
	}

	private boolean kakuteiLineForGpsLine2(boolean endflag) {
		try {

			// The three counters go to the undo system before the early returns, so this happens
			// even when no shape is created.
			AppData2.m_undoSystemControl.SetFrontIncleRenban(
					AppData2.m_MainDocument.m_TenmeiIncriRenban
					,AppData2.m_MainDocument.m_LineIncriRenban
					,AppData2.m_MainDocument.m_PoygonIncriRenban);

			if(AppData2.m_MainDocument.GetEditingLine(1).size() == 0){
				return true;
			}

			ArrayList<JZukeiContent> cppzp = AppData2.GetZukeidataAR(0);

			ArrayList<String> str_array = AppData2.m_MainDocument.GetEditingLine(1);
			// A single id cannot form a line, so it is cleared without touching undo or the shape
			// list.
			if(str_array.size()==1){
				str_array.clear();
				m_proc_HoldView.invalidate();
				pappPointa.GetCadScreenFromBroad2().DispPreparingGPSLineIconset();
				return true;
			}



			int countdirty = AppData2.m_MainDocument.GetEditingLine(1).size();


			StringBuilder sb_dirty = new StringBuilder();

			//見つからなかった指定点はsb_dirtyにカンマ区切りで返る
			ArrayList<ApexFOne> new_zk0 = AppData2.SagyoSaveIchiranAruq.EditingArray2ZukeiContentArray(
					AppData2.m_MainDocument.GetEditingLine(1)
					,sb_dirty);

			if(sb_dirty.toString().length() != 0){
				// The count comes from splitting on commas, e.g. "a,b" gives 2 missing points;
				// creation still continues with the points that were found.
				String zenkaku_str = String.format("当初の指定点が%d点見つかりませんが続行します",sb_dirty.toString().split(",").length);
				Toast.makeText(pappPointa,zenkaku_str,Toast.LENGTH_SHORT).show();
				AppData.SCH2(sb_dirty.toString());
			}

			// The name given here is replaced by SetName before the shape is added.
			JZukeiContent new_zk = JZukeiContent.Make1Zukei_1LineMoveAp("まだ",new_zk0);

			//3点で始点と3点目が同じ場合は3点目を外す
			int count_next = new_zk.m_apexfarray .size();

			// For example ids A,B,A become A,B; count_next keeps the value 3, so the polygon
			// question below can still be asked for this case.
			if(count_next == 3){
				if(new_zk.m_apexfarray .get(0).m_id.compareTo(new_zk.m_apexfarray .get(2).m_id)==0){
					new_zk.m_apexfarray.remove(2);
				}
			}

			boolean gpssettei_kakuti_kakunin_hidden = AppData.m_Configsys.GetPropBoolean("gpssettei_kakuti_kakunin_hidden");
			// The polygon question is asked only with at least three points, when this is not an
			// end commit and the config option does not hide it; otherwise the shape is kept as a
			// polyline.
			if(count_next >= 3 && endflag == false && gpssettei_kakuti_kakunin_hidden == false){


				JAlertDialog2.showMessageType2Dismiss(pappPointa,
						"確認",
						"画地にしますか？",
						"はい","キャンセル",new Dismiss2.Dismiss2B(new_zk) {
							@Override
							public void DissmasFunction(Bundle bundle, boolean fccf_pusyeddMsg) {
								String str_yokaku = "";
								// The callback works on the shape passed through the holder, not
								// on the outer local variable.
								JZukeiContent new_zk = (JZukeiContent)m_HolderObject;

								if (JAlertDialog2.isOk(bundle, fccf_pusyeddMsg)) {

									new_zk.m_polygonflag = true;

									int count_next = new_zk.m_apexfarray.size();

									// A closing point equal to the first is dropped, e.g. A,B,C,A
									// becomes A,B,C.
									if(new_zk.m_apexfarray .get(0).m_id.compareTo(new_zk.m_apexfarray .get(count_next -1).m_id)==0){
										new_zk.m_apexfarray.remove(count_next -1);
									}

									// The message is picked from the answer here, but it is shown
									// only if a duplicate is found below.
									str_yokaku = "同一ポリゴンがあります。作成できません";
								}else{
									str_yokaku = "同一ポリラインがあります。作成できません";
								}



								// Each shape in layer 0 is compared, as a polygon or a line to
								// match the new shape. On the first match the editing line is
								// cleared, a delete is recorded in undo, the message is shown and
								// nothing is added.
								ArrayList<JZukeiContent> cppzp = AppData2.GetZukeidataAR(0);

								int count_next = cppzp.size();
											StringBuilder _sb = new StringBuilder();
											if(new_zk.m_polygonflag){
												for (int i = 0; i < count_next;i++) {
													if(cppzp.get(i).CompareOfMakeCheckPolygon(new_zk,_sb) == true){

														//同じポリゴンがある
														AppData2.m_MainDocument.GetEditingLine(1).clear();	//折れ線作成領域のクリアー
														AppData2.m_undoSystemControl.changeBlast2018_TantensToDelete(dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt());

														m_proc_HoldView.invalidate();


														JAlertDialog2.showHai(pappPointa,"確認",str_yokaku);

														pappPointa.GetCadScreenFromBroad2().DispPreparingGPSLineIconset();


														return;
													}
												}
											}else{
												for (int i = 0; i < count_next;i++) {
													if(cppzp.get(i).CompareOfMakeCheckLine(new_zk,_sb) == true){

														//同じポリラインがある
														AppData2.m_MainDocument.GetEditingLine(1).clear();	//折れ線作成領域のクリアー
														AppData2.m_undoSystemControl.changeBlast2018_TantensToDelete(dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt());

														m_proc_HoldView.invalidate();

														JAlertDialog2.showHai(pappPointa,"確認",str_yokaku);

														pappPointa.GetCadScreenFromBroad2().DispPreparingGPSLineIconset();
														return;
													}
												}
											}

								String ariddo = AppData.m_Configsys.GetPropString("p路線名頭文字");
								String hidrddo = AppData.m_Configsys.GetPropString("p地番名頭文字");

								if(new_zk.m_polygonflag){
									// The counter is post-incremented, so with prefix P and
									// counter 5 the name is P5 and the counter becomes 6.
									new_zk.SetName(String.format("%s%d",
											hidrddo,
											AppData2.m_MainDocument.m_PoygonIncriRenban ++ ));

								}else{
									new_zk.SetName(String.format("%s%d",
											ariddo,
											AppData2.m_MainDocument.m_LineIncriRenban ++ ));
								}

								// The shape is added before the undo record is written, and the
								// undo record receives the shape's update date.
								AppData2.GetZukeidata(0).Add_ZData(new_zk);


								AppData2.m_MainDocument.GetEditingLine(1).clear();	//折れ線作成領域のクリアー

								AppData2.m_undoSystemControl.changeBlast2018_TantensToLine(AppData2.GetZukeidata(0),
										new_zk,
										new_zk.m_updateDate,
										dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt());

								m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
								m_proc_HoldView.invalidate();

								pappPointa.GetCadScreenFromBroad2().DispPreparingGPSLineIconset();

								if(new_zk.m_polygonflag){
									// The backup tag depends on whether a polygon or a line was
									// created.
									pappPointa.DocumentSaveBackupSt("GPSPGN");
								}else{
									pappPointa.DocumentSaveBackupSt("GPSLINE");
								}
							}
						});


			}else{
				// This branch always creates a polyline and checks it against every shape with the
				// line comparison only.
				int count_zk = cppzp.size();
				StringBuilder _sb = new StringBuilder();
				for (int i = 0; i < count_zk;i++) {
					if(cppzp.get(i).CompareOfMakeCheckLine(new_zk,_sb) == true){

						//同じポリラインがある
						AppData2.m_MainDocument.GetEditingLine(1).clear();	//折れ線作成領域のクリアー
						AppData2.m_undoSystemControl.changeBlast2018_TantensToDelete(dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt());

						m_proc_HoldView.invalidate();

						JAlertDialog2.showHai(pappPointa,"確認","同一ポリラインがあります。作成できません");

						pappPointa.GetCadScreenFromBroad2().DispPreparingGPSLineIconset();


						return true;
					}
				}

				String ariddo = AppData.m_Configsys.GetPropString("p路線名頭文字");


					// Lines draw on the line counter with the same post-increment naming as above.
					new_zk.SetName(String.format("%s%d",
						ariddo,
						AppData2.m_MainDocument.m_LineIncriRenban++));


				AppData2.GetZukeidata(0).Add_ZData(new_zk);


				AppData2.m_MainDocument.GetEditingLine(1).clear();	//折れ線作成領域のクリアー

				AppData2.m_undoSystemControl.changeBlast2018_TantensToLine(AppData2.GetZukeidata(0),
						new_zk,
						new_zk.m_updateDate,
						dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB.getInt());

				m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
				m_proc_HoldView.invalidate();

				pappPointa.GetCadScreenFromBroad2().DispPreparingGPSLineIconset();

				pappPointa.DocumentSaveBackupSt("GPSLINE");
			}





		} catch (Throwable e) {
			// Exceptions are only logged; the method still returns true.
			AppData.SCH2(e.toString());

		}
		return true;
	}
		public void VirualDrawGpsLine(Canvas canvas){
			try{
				JFPoint scrollsabun = new JFPoint();
				JFPoint rscrosabun = new JFPoint();
				boolean rscrollFlag = false;
				// The scroll operation is looked up by class name; if it is absent, the pan offset
				// stays at zero.
				cmHenS3DDScrollOperation operation1 = (cmHenS3DDScrollOperation)m_pOperationClass.GetOperationH2ForClassName("zallavan.aruq2017.operation3.cmHenS3DDScrollOperation");
				if(operation1 != null){
					rscrollFlag = operation1.m_scrollFlag;
					rscrosabun = operation1.m_ScrollSabun;
				}

				// The offset is copied so that zeroing it below never changes the scroll
				// operation's own field.
				scrollsabun = new JFPoint(rscrosabun.x,rscrosabun.y);

				if(!rscrollFlag){
					scrollsabun.y = 0;
					scrollsabun.x = 0;
				}

				int countdirty = AppData2.m_MainDocument.GetEditingLine(1).size();
				if(countdirty ==0){
					//終了
					return;
				}
				// The union content is rebuilt on every draw; if its search fails, a toast is
				// shown and nothing is drawn.
				JTanetnApexUnionContent ndip = new JTanetnApexUnionContent(
						AppData2.GetZukeidata(0)
				);

				if(ndip.UnionSearchTotalNC() == false){
					Toast.makeText(pappPointa,"VirualDraw:連続線描画ERR",Toast.LENGTH_SHORT).show();
					return;
				}

				Paint paint = new Paint();

				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE );
				paint.setColor(Color.rgb(100,45,200));
				paint.setStrokeWidth((float)JTerminalEnviron.GetResolutionRatioKantan(2));


				double old_x_real = 0;
				double old_y_real = 0;
				boolean iruka = true;
				// Ids that do not resolve are skipped, so the next found point connects to the
				// last found one.
				for(int i =  0 ; i < countdirty;i++){
					String id_str_dirty = AppData2.m_MainDocument.GetEditingLine(1).get(i);
					ApexFOne srch_apex = ndip.UnionS_GetApexFromBspstring(id_str_dirty);

					if(srch_apex != null){
						// The first resolved point is drawn as a red circle and only starts the
						// path.
						if(iruka){
							//最初の点は円を描いて座標を保持するだけ
							JDrawSp.CircleDraw1(canvas,
									srch_apex,
									m_proc_HoldView,
									Color.RED,
									scrollsabun.x,
									scrollsabun.y
							);

							iruka = false;

							old_x_real = srch_apex.m_x;
							old_y_real = srch_apex.m_y;

						}else{
							CPoint cold_pl = new CPoint();
							CPoint cmew_pl = new CPoint();

							// Both ends are converted from stored coordinates to canvas
							// coordinates, and then the pan offset is added.
							m_proc_HoldView.GetCalZahyoKtoC(old_x_real,old_y_real,cold_pl);
							m_proc_HoldView.GetCalZahyoKtoC(srch_apex.m_x,srch_apex.m_y,cmew_pl);


							//パン平行移動を加えて
							canvas.drawLine(cold_pl.x + scrollsabun.x,
									cold_pl.y+ scrollsabun.y,
									cmew_pl.x+ scrollsabun.x,
									cmew_pl.y+ scrollsabun.y,

									paint);

							old_x_real = srch_apex.m_x;
							old_y_real = srch_apex.m_y;

						}
					}
				}


			}catch (Throwable e) {
				AppData.SCH2(e.toString());
			}
		}

	@Override
	public void VirualDraw(Canvas canvas){
		// The base drawing comes first so the pending path is painted on top.
		super.VirualDraw(canvas);

		VirualDrawGpsLine(canvas);
	}


}
