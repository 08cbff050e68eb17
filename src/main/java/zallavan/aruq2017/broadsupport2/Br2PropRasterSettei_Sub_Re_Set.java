/*
 * Recreates raster layer folders from their zip archives and then builds each layer's overview
 * map. RasterFolderRe_Set_Check0 checks every layer and fills a list aligned by index with the
 * layer list: an empty string where nothing is to be done, otherwise the zip path. It also returns
 * a report, or "success" when nothing is missing. The two entry points reject three cases: nothing
 * missing, no zip available, or zips in differing folders. They then hand over to
 * RasterFolderRe_Set_Check, which unzips everything and then chains AllMapMake2 calls layer by
 * layer on the main-thread handler.
 */
package zallavan.aruq2017.broadsupport2;

import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.base3.RasterAllmapMake;
import zallavan.aruq2017.base3.RasterPrepareRoutineOP;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.basedata.RasterAllAreaExplosion;
import zallavan.aruq2017.otherlibrary.zip_sub_library2020.MultiFileDecodeRoutineOP;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JInteger;

import java.io.File;
import java.util.ArrayList;

//rasterフォルダをzipから再生成する関連のクラス
public class Br2PropRasterSettei_Sub_Re_Set
{
	/**
	 * Toast variant: it starts at once, without confirmation, and passes finishCaller, which is
	 * called with 1 only after every overview map is built.
	 */
	static public void StartButton(final ActAndAruqActivity pappPointa, final JSimpleCallback finishCaller)
	{
		//ラスター内容を取得
		IORasterContent rstcont= AppData2.GetRaster();

		//【処理】対象レイヤー選別処理
		//出力対象zipファイル配列生成
		ArrayList<String> zipfilearray=new ArrayList<>();
		// "success" comes back only when no layer added a message, that is, when each layer lies
		// under "raster/" or its folder already exists.
		String errMSGCheck=RasterFolderRe_Set_Check0(rstcont.m_RasterLayerAll,zipfilearray);
		if(errMSGCheck.compareTo("success")==0)
		{
			Toast.makeText(pappPointa, "再セットの必要はありません", Toast.LENGTH_SHORT).show();
		}
		else
		{
			int cntNothingZip=0;

			int lastcnt=zipfilearray.size();
			//Zipがないカウント
			for(int ii=0;ii<lastcnt;ii++)
			{
				String zipFPath=zipfilearray.get(ii);
				//まずZipが存在するかチェックする。
				if(zipFPath.compareTo("")==0)
				{
					cntNothingZip++;
				}
			}

			//ZIPが一つもない
			if(cntNothingZip==lastcnt)
			{
				Toast.makeText(pappPointa, "再セットのためのzipがありません。\n"+errMSGCheck, Toast.LENGTH_LONG).show();
			}
			else
			{


				//対象ZIPファイルのフォルダが同一になるか
				String FolderComp="";
				// Every non-empty zip path must give the same FileCutter3(path,0) result. The
				// first such path sets the reference, and any mismatch aborts the whole run.
				int cntZIPonly2=zipfilearray.size();
				for(int ii=0;ii<cntZIPonly2;ii++)
				{
					if(zipfilearray.get(ii).compareTo("")!=0)
					{
						//最初のフォルダを取る
						if(FolderComp.compareTo("")==0)
						{
							FolderComp=jbase.FileCutter3(zipfilearray.get(ii),0);
						}
						else
						{
							if(FolderComp.compareTo(jbase.FileCutter3(zipfilearray.get(ii),0))!=0)
							{
								//異なったので中止
								Toast.makeText(pappPointa, "マルチラスタフォルダがグループによって内蔵とSDの両方使用しているため、処理できません", Toast.LENGTH_LONG).show();
								return;
							}
						}
					}

				}


				//メイン処理
				RasterFolderRe_Set_Check(pappPointa,rstcont.m_RasterLayerAll,zipfilearray,finishCaller);
			}
		}
	}


	/**
	 * Dialog variant: it shows the report, asks for confirmation and passes a null finishCaller,
	 * so there is no completion callback.
	 */
	static public void StartOnClickButton(final ActAndAruqActivity pappPointa)
	{
		//ラスター内容を取得
		IORasterContent rstcont= AppData2.GetRaster();

		//【処理】対象レイヤー選別処理
		//出力対象zipファイル配列生成
		ArrayList<String> zipfilearray=new ArrayList<>();
		String errMSGCheck=RasterFolderRe_Set_Check0(rstcont.m_RasterLayerAll,zipfilearray);
		if(errMSGCheck.compareTo("success")==0)
		{
			JAlertDialog2.showHai(pappPointa,"確認","再セットの必要はありません");
		}
		else
		{
			int cntNothingZip=0;

			int lastcnt=zipfilearray.size();
			//Zipがないカウント
			for(int ii=0;ii<lastcnt;ii++)
			{
				String zipFPath=zipfilearray.get(ii);
				//まずZipが存在するかチェックする。
				if(zipFPath.compareTo("")==0)
				{
					cntNothingZip++;
				}
			}

			//ZIPが一つもない
			if(cntNothingZip==lastcnt)
			{
				JAlertDialog2.showHai(pappPointa,"確認","再セットのためのzipがありません。\n"+ errMSGCheck);
			}
			else
			{

				//対象ZIPファイルのフォルダが同一になるか
				String FolderComp="";
				int cntZIPonly2=zipfilearray.size();
				for(int ii=0;ii<cntZIPonly2;ii++)
				{
					if(zipfilearray.get(ii).compareTo("")!=0)
					{
						//最初のフォルダを取る
						if(FolderComp.compareTo("")==0)
						{
							FolderComp=jbase.FileCutter3(zipfilearray.get(ii),0);
						}
						else
						{
							if(FolderComp.compareTo(jbase.FileCutter3(zipfilearray.get(ii),0))!=0)
							{
								//異なったので中止
								JAlertDialog2.showHai(pappPointa,"確認","マルチラスタフォルダがグループによって内蔵とSDの両方使用しているため、処理できません" );

								return;
							}
						}
					}

				}


				//有効ZIPの出力を行う本流


				JAlertDialog2.showMessageType2Dismiss(pappPointa,"確認","再セットの可能なもののみ実施します。\n" + errMSGCheck,"実施","キャンセル",
						(bundle,dismissMode) -> {
							// The reset starts only when the dialog is confirmed; dismissing it
							// does nothing.
							if(JAlertDialog2.isOk(bundle,dismissMode)){
								//メイン処理
								RasterFolderRe_Set_Check(pappPointa,rstcont.m_RasterLayerAll,zipfilearray,null);
							}
						});
			}
		}




	}

	//ZIPと対応しているか。
	public static String RasterFolderRe_Set_Check0(ArrayList<RasterAllAreaExplosion> lst,ArrayList<String> zipfilearray)
	{
		// With a null list, only the report is built. Otherwise the list is cleared and gets
		// exactly one entry per layer, at the same index.
		if(zipfilearray!=null)
		{
			zipfilearray.clear();
		}
		StringBuilder checkRet=new StringBuilder();

		int cnt=lst.size();

		for(int ii=0;ii<cnt;ii++)
		{
			String fullpath=lst.get(ii).GetRasterFolderFullPath2020();
			// The substring may appear anywhere in the path. Such layers are skipped and add no
			// message.
			if(fullpath.indexOf("raster/")!=-1)
			{
				//対象外。対応のための空文字はいれ、正常とする。
				if(zipfilearray!=null)zipfilearray.add("");
			}
			else
			{
				//フルパスでフォルダがすでに存在するか。存在していたら除外処理は通過し、正常処理されるものとする。
				File dirExistCheck=new File(fullpath);
				// An existing folder counts as already fine, adds no message and gets an empty
				// entry.
				if(dirExistCheck.isDirectory())
				{
					if(zipfilearray!=null)zipfilearray.add("");
				}
				else
				{
					String rasName=lst.get(ii).GetRasterFolderNameSimple();


					String errMSG="";
					boolean invalid=false;
					//読み込むZIPまでのF-Path
					String msha;
					// Layer names tagged "[SD(ARUQ)]" look for the zip under
					// ZIP_ON_SD_IMPORT_PATH, named by FileCutter3(fullpath,3). All others look for
					// fullpath plus ".zip" beside the folder.
					if(rasName.indexOf("[SD(ARUQ)]")!=-1)
					{
						msha=AppData.ZIP_ON_SD_IMPORT_PATH+"/"+jbaseFile.FileCutter3(fullpath,3)+".zip";
						// Each missing folder adds one line, for example
						// "name[NoFolder][NoZip]\n". Even a layer with no zip therefore makes the
						// result differ from "success".
						errMSG+=String.format("%s[NoFolder]",rasName);
						File msa=new File(msha);
						if(msa.exists())
						{
							errMSG+="[zip存在]\n";
							invalid=true;
						}
						else
						{
							errMSG+="[NoZip]\n";
						}
					}
					else
					{
						msha=fullpath+".zip";
						errMSG+=String.format("%s[NoFolder]",rasName);
						File msa=new File(msha);
						if(msa.exists())
						{
							errMSG+="[zip存在]\n";
							invalid=true;
						}
						else
						{
							errMSG+="[NoZip]\n";
						}
					}

					// invalid is true exactly when the zip file exists. Only then is the zip path
					// recorded.
					if(invalid)
					{
						if(zipfilearray!=null)zipfilearray.add(msha);
					}
					else
					{
						if(zipfilearray!=null)zipfilearray.add("");
					}
					//メッセージを追加
					checkRet.append(errMSG);
				}
			}
		}

		if(checkRet.toString().compareTo("")==0)
		{
			//エラーは特になし。
			return "success";
		}
		else
		{
			return checkRet.toString();
		}
	}


	//ZIPを展開し、全体図を作成する。
	public static void RasterFolderRe_Set_Check(final ActAndAruqActivity pappPointa, ArrayList<RasterAllAreaExplosion> lst
			, ArrayList<String> zipfilearray
			, final JSimpleCallback finishCaller)
	{
		RasterPrepareRoutineOP rsop_PrepareR=new RasterPrepareRoutineOP();

		// lst and zipfilearray are indexed together, which holds when the list comes from
		// RasterFolderRe_Set_Check0 on the same lst.
		int lastcount=lst.size();


		//エラーリストを準備する。
		ArrayList<String> errMsg=new ArrayList<String>();

		// This changes the caller's list in place. Empty entries become null, and the other
		// entries become the FileCutter3(path,3) part, with the first zip's FileCutter3(path,0)
		// kept as the shared source folder.
		String MultiRaster_DistFolder_SD="";
		int lastcnt2=zipfilearray.size();
		//共通フォルダの場所を確認し、配列はファイル名部分のみにする。
		for(int ii=0;ii<lastcnt2;ii++)
		{
			String zipFPath=zipfilearray.get(ii);
			//まずZipが存在するかチェックする。
			if(zipFPath.compareTo("")==0)
			{
				//Nullにする。
				zipfilearray.set(ii,null);
			}
			else
			{
				if(MultiRaster_DistFolder_SD.compareTo("")==0)
				{
					MultiRaster_DistFolder_SD=jbaseFile.FileCutter3(zipfilearray.get(ii), 0);
				}
				//見つけたらパス部分をとる。そしてあとはそのパス部分を使って解凍
				zipfilearray.set(ii,jbaseFile.FileCutter3(zipfilearray.get(ii), 3));
			}
		}

		String MultiRaster_DistFolder_key="";
		//ZIPのある最初のレイヤーのフォルダ部分を展開先とする。
		for(int ii=0;ii<lastcount;ii++)
		{
			// The unzip destination is the FileCutter3(...,0) part of the first layer that has a
			// zip.
			if(zipfilearray.get(ii)!=null)
			{
				//リストから1つピックアップ
				String thisfold=lst.get(ii).GetRasterFolderFullPath2020();
				MultiRaster_DistFolder_key=jbaseFile.FileCutter3(thisfold,0);
				break;
			}
		}



		// ------------------------
		//メインプログラムの開始
		// ------------------------
		MultiFileDecodeRoutineOP mfdc_exe=new MultiFileDecodeRoutineOP();

		//エントリーファイル名、解凍データ配置先、入力解凍対象ファイル
		mfdc_exe.UnZiptoMakeFolder(pappPointa,MultiRaster_DistFolder_SD
				, MultiRaster_DistFolder_key
				, zipfilearray
				, errMsg
				, (techcar, PendingChangerIndex, subdata) ->
				{
					// techcar 1 means the unzip succeeded, -1 means it failed with errMsg filled,
					// and 0 means it was cancelled.
					if(techcar==1)
					{
						//成功パターン
						//カウンター変数はメインスレッドでセットする必要がある。
						final JInteger startIndex = new JInteger();
						final JSimpleCallback callback1 = new JSimpleCallback()
						{
							//レイヤーごとに繰り返すコールバック
							@Override
							public void CallbackJump(int car)
							{
								try{
									// Each car 1 advances the index. Null entries recurse straight
									// to the next index, and zip entries hand this same callback
									// to AllMapMake2, which continues the chain when it reports
									// back.
									if(car==1)//OK処理
									{
										//カウンター進める
										startIndex.SetValue(startIndex.GetValue()+1);
										int idx =startIndex.GetValue();

										//全レイヤー完了
										if(zipfilearray.size()<=idx)
										{
											JAlertDialog2.showHai(pappPointa,"確認","全体図作成が終わりました");
											if(finishCaller!=null)finishCaller.CallbackJump(1);
											return;
										}
										//ZIPでないものは飛ばす
										if(zipfilearray.get(startIndex.GetValue())==null)
										{
											CallbackJump(1);
										}
										else
										{
											if(zipfilearray.get(startIndex.GetValue()).compareTo("")==0)
											{
												CallbackJump(1);
											}
											else
											{
												//全体図作成。完了後にこのコールバックへ戻る。
												RasterAllmapMake.AllMapMake2(pappPointa,idx,this,false);

											}
										}
									}
									else
									{
										// Any car other than 1 stops the chain with a message, and
										// finishCaller is not called.
										JAlertDialog2.showHai(pappPointa,"確認","全体図作成を中断しました");
									}
								}
								catch (Throwable ex){
									//システムエラー
									AppData.SCH2(ex.toString());
								}

							}
						};

						//ダイアログ表示等、メインスレッドで配置。
						ActAndAruqActivity.m_handler.post(()->{
							//カウンター初期化
							startIndex.SetValue(-1);

							// The counter is set and the chain started inside the posted runnable,
							// so both happen on the handler's thread.
							callback1.CallbackJump(1);
						});
					}

					if(techcar==-1)
					{
						//エラーで帰還した場合　→　エラーダイアログ表示
						JAlertDialog2.showHaiDismiss(pappPointa,"開く","失敗しました\n"+ jbase3.ArrayKetugou(errMsg,1)
								, (data,mode) -> {});
						return;
					}

					if(techcar ==0 )
					{
						JAlertDialog2.showHaiDismiss(pappPointa,"開く","キャンセルしました"
								, (data,mode) -> {});
					}
				}
		);


	}
}
