/*
 * Writes files and folder trees into a new ZIP with Apache Ant's ZipOutputStream, storing entry
 * names as MS932. The public createZip opens the output and, for each input path, sets the static
 * deleteLength. The private createZip then recurses through folders and adds one entry per file.
 * getEntryPath cuts the prefix off each path so names start at the input's own name. Folders get
 * no entry of their own, so empty folders are not stored.
 */
package zallavan.aruq2017.otherlibrary;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

public class createZip
{
    /**
     * zipファイルを作成する
     *
     * @param outputZip       出力するzipファイルのパス
     * @param inputFilepaths 圧縮するファイルまたはフォルダ達
     * @throws IOException
     */
    public static void createZip(String outputZip, String[] inputFilepaths) throws IOException {
        ZipOutputStream out = null;

        out = new ZipOutputStream(new FileOutputStream( outputZip ));

        /* エントリ名の文字コードは MS932 */
        out.setEncoding("MS932");

        for (int i = 0; i < inputFilepaths.length; i++)
		{
            File inputFile = new File(inputFilepaths[i]);

			// For /sdcard/rew/xyz, the path has 15 characters and the name 3, so 12 characters,
			// /sdcard/rew/, are cut from every path beneath it.
			deleteLength = inputFile.getPath().length()
			  - inputFile.getName().length();
            createZip(out, inputFile);
        }
        out.close();
    }

    /**
     * zipファイルの作成を行う
     *
     * @param out       出力先のzipファイル
     * @param inputfile 圧縮するファイル(フォルダの場合は中身を再帰的に追加)
     * @throws IOException
     */
    private static void createZip(ZipOutputStream out, File inputfile) throws IOException {

		boolean kugaiIsDirectory = inputfile.isDirectory();

        if (kugaiIsDirectory == true )
		{
            // Entries follow the order listFiles returns, which is not sorted.
            for (File file : inputfile.listFiles()) {
                createZip(out, file);
            }
        }
        else
		{
            out.putNextEntry(new ZipEntry(getEntryPath(inputfile)));

            final int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(inputfile));
            int readBytes = 0;

            while ((readBytes = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, readBytes);
            }
            in.close();
            out.closeEntry();
        }
    }


	// zipに書き加えられるファイルのzip内でのファイルパスを返す
	// /sdcard/rew/xyz を指定した場合、/sdcard/rew/xyz/25x.txt のファイルパスは xyz/25x.txt のようになる
    private static int deleteLength = 0;
    private static String getEntryPath(File file)
	{
        // Backslashes become slashes one for one, so the length in deleteLength still matches.
        return file.getPath().replaceAll("\\\\", "/").substring(deleteLength);
    }
}
