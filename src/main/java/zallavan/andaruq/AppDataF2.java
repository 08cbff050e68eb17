/*
 * Reads a .smr survey file by jumping straight to its tagged sections to collect sizes and record
 * counts, and splits the up-to-four bbr layers stored in its MtxLayer16 section into separate
 * files. Both paths start from AppDataF.ReadDataPCByHead, which yields the header version byte and
 * a tag-offset table, and then reach each section through ReadExecTagJumpSeek on a
 * RandomAccessFile opened read-only. GetFileTest fills an SmrFileInformation and reports failure
 * through its m_loadError flag. SmrInterMtx_BunriBBR runs a worker that writes the layer files
 * and, if the worker returns false, deletes every file the worker recorded.
 */
package zallavan.andaruq;

import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.IOCompassContent;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.basedata.JOffsetModuleMem;
import zallavan.aruq2017.basedata.primitive.PCforPROP;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.CRect;
import selleNo.be.hm.primitive.JByte;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

//[static]smrファイルのデータ処理
public class AppDataF2 {

    /**
     * Incremented in the finally block of SmrInterMtx_BunriBBR_sub just before the input file is
     * closed.
     */
    static int m_Debug = 0;

    //（内部使用）.smrファイルの情報を格納する
    public static class SmrFileInformation {
        /**
         * Starts false here, but GetFileTest sets it true before reading and clears it only after
         * every required section has been read, so any early return leaves it true while the
         * fields filled so far keep their values.
         */
        public boolean m_loadError = false;            //ロードエラーが発生時=true
        /**
         * Header version byte from ReadDataPCByHead; GetFileTest stores it only after checking
         * that it is above zero.
         */
        public byte m_docFileVersin = 0;
        /**
         * Set by an exact, case-sensitive comparison of the header's version string with
         * "Assist8"; the ScanSurvey flag below is set the same way.
         */
        public boolean m_Assist8Output = false;        //Assist8で出力したデータ
        public boolean m_ScansurveyOutput = false;    //scanSurveyで出力したデータ
        /**
         * Whole file length in bytes, taken from File.length() and cast to int.
         */
        public int m_smr_filesize = 0;

        /**
         * Value returned by the MainData tag seek, which GetFileTest stores as the section size.
         */
        public int m_mainLayerDataSize = 0;
        public int m_mainLayerDataCount = 0;

        public static class SmrBackLayerInfo {
            public int m_backLayerDataSize = 0;
            public int m_backLayerDataCount = 0;
            public String m_bbr_filename = "";
            public String m_Name = "";
        }
        /**
         * Four slots, one per background layer 0 to 3, filled by the constructor so they are never
         * null; GetFileTest replaces them with entries 0 to 3 of the MtxLayer16 information array.
         */
        public SmrBackLayerInfo[] m_BackLayerInfo = new SmrBackLayerInfo[4];

        public static class SmrRasterInfo {
            int m_rasterDataSize = 0;
            int m_rasterDataCount = 0;
            String m_ras_foldername = "";
        }
        /**
         * True only when the BGData tag was found and its count was read without an exception.
         */
        public boolean m_notOfMtxLayer4 = false;

        // 背景透過情報
        public int m_BGData_Count = 0;

        public SmrRasterInfo[] m_RasterInfo = new SmrRasterInfo[4];

        public int m_compassDataSize = 0;
        public int m_compassDataCount = 0;
        /**
         * Reflects only whether the EditingCompass tag exists; its contents are not read.
         */
        public boolean m_compaseEditting = false;    //エディティングコンパス
        /**
         * Copied from the backLayerDataCount of entry 14 in the MtxLayer16 information array.
         */
        public int m_TegakiCount = 0;                //手書きデータ画像枚数
        /**
         * Parsed with Integer.parseInt from the PCforPROP key GPS_SEKAISOKUCHI_19KEI; a value that
         * is not a decimal integer makes parseInt throw, which GetFileTest treats as a failed
         * load.
         */
        public int m_19Kei = 0;
        public int m_gpsDataSize = 0;
        public int m_gpsDataCount = 0;

        public CRect m_DrawClipRect2 = new CRect();    //描画領域

        /**
         * Fills every slot of both four-element arrays, so callers can read any slot without a
         * null check even when loading stops early.
         */
        public SmrFileInformation() {
            m_BackLayerInfo[0] = new SmrBackLayerInfo();
            m_BackLayerInfo[1] = new SmrBackLayerInfo();
            m_BackLayerInfo[2] = new SmrBackLayerInfo();
            m_BackLayerInfo[3] = new SmrBackLayerInfo();

            m_RasterInfo[0] = new SmrRasterInfo();
            m_RasterInfo[1] = new SmrRasterInfo();
            m_RasterInfo[2] = new SmrRasterInfo();
            m_RasterInfo[3] = new SmrRasterInfo();

        }
    }


    /**
     * 高速にsmrファイルに設定されたTAGの場所まで移動させ、各データの情報を取得する。
     *
     * @param FileName  [In ]smrファイルのパス
     * @param sbStrArg2 [Out]例外発生時のエラー内容
     * @return SmrFileInformation.m_loadError=falseで成功
     */
    public static SmrFileInformation GetFileTest(String FileName, StringBuilder sbStrArg2) {
        SmrFileInformation InfoP = new SmrFileInformation();
        try {
            // Marked as failed up front; every early return below hands back this state, and only
            // the last assignment in the method clears it.
            InfoP.m_loadError = true;
            File le = new File(FileName);
            if (le.exists() == false) return InfoP;        //ファイルNG

            JByte btValue = new JByte();
            StringBuilder lsVersion = new StringBuilder();
            // Parses the header: btValue receives the file version byte and lsVersion the producer
            // name; a null result means the tag table could not be read.
            JOffsetModuleMem OffSetP = AppDataF.ReadDataPCByHead(FileName, sbStrArg2, (byte) 0, btValue, lsVersion);
            if (btValue.GetValue() <= 0) return InfoP;        //ファイルNG！読込できない
            if (OffSetP == null) return InfoP;                //EOF、その他タグがない

            if (lsVersion.toString().compareTo("Assist8") == 0) {
                InfoP.m_Assist8Output = true;
            }
            if (lsVersion.toString().compareTo("ScanSurvey") == 0) {
                InfoP.m_ScansurveyOutput = true;
            }

            InfoP.m_docFileVersin = btValue.GetValue();
            InfoP.m_smr_filesize = (int) le.length();

            RandomAccessFile FileP = new RandomAccessFile(le, "r");    //ファイルを開く
            try {
                //=====MainData
                int iRetJ = OffSetP.ReadExecTagJumpSeek(FileP, "MainData");
                // -1 means the tag is absent; MainData is required, so its absence ends the load
                // as a failure.
                if (iRetJ == -1) return InfoP;

                InfoP.m_mainLayerDataSize = iRetJ;
                InfoP.m_mainLayerDataCount = IOJZukeiContent.ReadSVThDataCount(FileP, sbStrArg2);

            } catch (Throwable e) {
                AppData.SCH2(e.toString());
                return InfoP;
            }

            //=====BGData
            InfoP.m_notOfMtxLayer4 = false;
            InfoP.m_BGData_Count = 0;
            try {
                int offsetData = OffSetP.ReadExecTagJumpSeek(FileP, "BGData");
                if (offsetData != -1) {
                    InfoP.m_BGData_Count = new IOJZukeiContent().ReadSVThBG_InforCount(FileP);
                    InfoP.m_notOfMtxLayer4 = true;                //notOfMtxLayerインフォ読込成功
                }
            } catch (Throwable e) {
                AppData.SCH2(e.toString());
                return InfoP;
            }

            //=====MtxLayer16
            try {
                int iRetJ = OffSetP.ReadExecTagJumpSeek(FileP, "MtxLayer16");
                if (iRetJ == -1) return InfoP;

                //---Layer0-4,mtxSeibi
                SmrFileInformation.SmrBackLayerInfo[] DatInformation = IOJZukeiContentMtx.IOJZukeiContentMtxGroup.ReadSVThDataInformation2024Mtx(FileP, sbStrArg2);
                if (DatInformation == null) return InfoP;
                InfoP.m_BackLayerInfo[0] = DatInformation[0];
                InfoP.m_BackLayerInfo[1] = DatInformation[1];
                InfoP.m_BackLayerInfo[2] = DatInformation[2];
                InfoP.m_BackLayerInfo[3] = DatInformation[3];
                InfoP.m_TegakiCount = DatInformation[14].m_backLayerDataCount;
            } catch (Throwable e) {
                AppData.SCH2(e.toString());
                return InfoP;
            }

            //---editingCompass
            try {
                // EditingCompass is optional and only its presence is recorded; a missing tag does
                // not stop the load.
                int iRetJ = OffSetP.ReadExecTagJumpSeek(FileP, "EditingCompass");
                if (iRetJ != -1) InfoP.m_compaseEditting = true;
            } catch (Throwable e) {
                AppData.SCH2(e.toString());
                return InfoP;
            }

            //=====Compass
            try {
                // Compass, GPS and PCforPROP are all required: a missing tag returns with
                // m_loadError still true and keeps whatever the earlier sections filled in.
                int iRetJ = OffSetP.ReadExecTagJumpSeek(FileP, "Compass");
                if (iRetJ == -1) return InfoP;

                InfoP.m_compassDataSize = iRetJ;
                InfoP.m_compassDataCount = IOCompassContent.ReadSVThDataCompassCount(FileP);

            } catch (Throwable e) {
                AppData.SCH2(e.toString());
                return InfoP;
            }

            //=====GPS
            try {
                int iRetJ = OffSetP.ReadExecTagJumpSeek(FileP, "GPS");
                if (iRetJ == -1) return InfoP;

                InfoP.m_gpsDataSize = iRetJ;
                InfoP.m_gpsDataCount = IOGpsSentenceAndroid.ReadSVThDataCount(FileP, sbStrArg2);

            } catch (Throwable e) {
                AppData.SCH2(e.toString());
                return InfoP;
            }

            //=====PCforPROP
            try {
                int iRetJ = OffSetP.ReadExecTagJumpSeek(FileP, "PCforPROP");
                if (iRetJ == -1) return InfoP;

                PCforPROP pcOut = new PCforPROP();
                pcOut.ReadSVTh(FileP);
                InfoP.m_19Kei = Integer.parseInt(pcOut.GetData("GPS_SEKAISOKUCHI_19KEI"));


            } catch (Throwable e) {
                AppData.SCH2(e.toString());
                return InfoP;
            }


            FileP.close();

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            return InfoP;
        }
        // Reached only when every required tag was found and no step threw.
        InfoP.m_loadError = false;
        return InfoP;
    }


    /**
     * smrファイルからbbrデータを取り出しフォルダ内にファイルを作る
     *
     * @param pszSMRFilePath [In ]input:.smrファイルのフルパス
     * @param cpszBBRname    [In ]output:out_bbrファイル名、cpszBBRname[N]=空白=処理しない
     * @param strErrerLog    [Out]例外ログ
     * @return true:成功
     */
    public static boolean SmrInterMtx_BunriBBR(String pszSMRFilePath, String[] cpszBBRname, StringBuilder strErrerLog) {

        // The worker appends a path only after that layer file has been fully written and closed.
        ArrayList<String> CreatISO = new ArrayList<String>();        //生成したファイルリスト（処理失敗の場合、作成済ファイルを削除する）

        //サブ関数で処理
        boolean BfResult = SmrInterMtx_BunriBBR_sub(pszSMRFilePath, cpszBBRname, strErrerLog, CreatISO);
        if (BfResult == false) {                //エラー発生：処理失敗の場合、作成済ファイルを削除する
            // Deletes in reverse creation order, from the last index down to 0; an empty list
            // skips the loop, and on success the files are kept.
            for (int ii = CreatISO.size() - 1; ii != -1; ii--) {
                String stfile = CreatISO.get(ii);
                jbaseFile.deleteFile(stfile);
            }
        }
        return BfResult;
    }


    /**
     * smrファイルからbbrデータを取り出しフォルダ内にファイルを作る
     * smrのMtxLayerに入っているbbrを個別ファイルに分離する
     *
     * @param smrFileFull   [In ]smrファイルのパス
     * @param pszBBRFilenam [In ]生成ファイル名※不要の場合空白
     * @param sbStrArg2     [Out]例外発生時のエラー内容
     * @param CreatISOFile  [Out]作成したファイルリスト
     * @return true:成功
     */
    private static boolean SmrInterMtx_BunriBBR_sub(String smrFileFull, String[] pszBBRFilenam,
                                                    StringBuilder sbStrArg2, ArrayList<String> CreatISOFile) {
        try {
            JByte btValue = new JByte();
            // Only the version byte and tag table are needed here, so the producer name goes into
            // a throwaway builder.
            JOffsetModuleMem OffSetP = AppDataF.ReadDataPCByHead(smrFileFull, sbStrArg2, (byte) 0, btValue, new StringBuilder());
            if (btValue.GetValue() <= 0) {
                sbStrArg2.append("fileVersion 不適合");        //ファイルNG！読込できない
                return false;
            }
            if (OffSetP == null) {
                sbStrArg2.append("fileヘッダ破損ERROR");                //EOF、その他タグがない
                return false;
            }

            File le = new File(smrFileFull);
            RandomAccessFile FileP = new RandomAccessFile(le, "r");    //ファイルを開く

            int iBBRCount = 0;
            try {

                //---mtxSeibi
                int iRetJ = OffSetP.ReadExecTagJumpSeek(FileP, "MtxLayer16");
                if (iRetJ == -1) {
                    sbStrArg2.append("MtxLayer16TAGがありません。Assist8＿2024/11版以上が必要");
                    return false;
                }

                //---mtxSeibi2
                boolean Moogu = true;
                // Skips one leading byte of the section before the first size-prefixed layer
                // block.
                FileP.readByte();    //Mtxlayer読込（Bookmark）
                {
                    //---Layer0-4,mtxSeibi
                    while (Moogu) {

                        // Exactly four blocks are processed, so pszBBRFilenam needs at least four
                        // entries; each block is an int size followed by that many bytes of layer
                        // data.
                        if (iBBRCount >= 4) break;            //４回まで
                        {
                            // Big-endian payload size, as RandomAccessFile.readInt reads it.
                            int iSize1 = FileP.readInt();
                            long lvSeek = FileP.getFilePointer();        //新規読込スタート場所
                            String fullPrizmName = "";        //分離ファイル書き込み

                            // An empty name means this layer is not wanted; otherwise the output
                            // path is the SD card root, then VECTOR_IMPORT, then the given name.
                            if (pszBBRFilenam[iBBRCount].compareTo("") != 0) {
                                fullPrizmName = jbase.CheckSDCard() + AppData.VECTOR_IMPORT + "/" + pszBBRFilenam[iBBRCount];//作成ファイル名
                            }

                            if (fullPrizmName == null || fullPrizmName.compareTo("") == 0) {            //読み飛ばし
                                // Jumps past the payload from the position just after the size, so
                                // the next block's size is read next.
                                FileP.seek(lvSeek + iSize1);
                            } else {

                                //---fileACC
                                FileOutputStream sVectorLayer = null;
                                try {
                                    // Opened with append set to false, so an existing file with
                                    // the same name is truncated.
                                    sVectorLayer = new FileOutputStream(fullPrizmName, false);    //save

                                    // Copies in chunks of at most 600000 bytes, each capped at the
                                    // bytes still owed; for a 1,000,000-byte layer the reads
                                    // return 600000 and then 400000, the next request is for 0
                                    // bytes, read returns 0 and the loop ends, and end of file
                                    // (-1) also stops it.
                                    byte[] blLayer = new byte[600000];
                                    int iRead = 0;
                                    while (true) {
                                        int iBoofer = blLayer.length;    //残りサイズまでに制限
                                        if (iBoofer > iSize1) iBoofer = iSize1;
                                        iRead = FileP.read(blLayer, 0, iBoofer);
                                        if (iRead == 0 || iRead == -1) {break;}

                                        iSize1 -= iRead;
                                        sVectorLayer.write(blLayer, 0, iRead);            //write
                                    }
                                    sVectorLayer.close();
                                    // The file is media-scanned and recorded only after a complete
                                    // write and close.
                                    jbaseFile.MediaScan2(ActAndAruqActivity.m_stcpappPointa, fullPrizmName);    //MediaScanFile
                                    CreatISOFile.add(fullPrizmName);                    //作成したファイルリスト

                                } catch (Throwable e) {
                                    sbStrArg2.append("bbr書き込み中ERROR[" + String.valueOf(iBBRCount) + "]");
                                    // Closes the partly written stream before reporting failure.
                                    if (sVectorLayer != null) {
                                        sVectorLayer.close();
                                        sVectorLayer = null;
                                    }
                                    return false;
                                }
                            }
                            // Counts every block, written or skipped, toward the limit of four.
                            ++iBBRCount;
                        }
                    }
                }
            } catch (Throwable e) {
                AppData.SCH2(e.toString());
                sbStrArg2.append(e.toString());
                return false;
            } finally {
                // The finally block also runs for the early returns inside the try, so the input
                // file is closed on those paths too.
                ++m_Debug;        //ファイルクローズ
                FileP.close();
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            return false;
        }

        // Reached only after all four blocks were written or skipped without an error.
        return true;
    }


}
