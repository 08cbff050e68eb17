/*
 * Adds to the file listing a memory of names already processed, kept as lines of a text file.
 * Initila loads that file, and GetFileList blanks out known names. UsedTansaSetFinish then marks
 * the remaining names from the last listing as done and appends them to the file.
 */
package selleNo.bearuqdb;

import android.content.Context;

import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;
import java.util.HashMap;

public class JFileSearchCntTrance extends JFileSearch {
	String m_TansaFinishDataFilename = null;
	HashMap<String ,String> m_tansaFinised = new HashMap<String ,String>(1024);
	String m_bakupNewSearch[] = null;

	public void SetTansaFinishDataFilename(String path) {
		m_TansaFinishDataFilename = path;
	}

	/**
	 * 探索終了済みリストの読み込み
	 * @param path	探索終了済みリストのファイル名
	 */
	public void Initila(String path) {
		m_TansaFinishDataFilename = path;
		m_tansaFinised.clear();
		ArrayList<String> aln = new ArrayList<String>();
		jbase.LoadTextFileAlls(m_TansaFinishDataFilename, aln);
		int pp = aln.size();
		for (int ii=0; ii<pp; ii++) {
			m_tansaFinised.put(aln.get(ii), aln.get(ii));
		}
	}

	@Override
	public String[] GetFileList(String path, String extension, int opt) {
		String[] ffff = super.GetFileList(path, extension, opt);
		for (int ii=ffff.length-1; ii!=-1; ii--) {
			String nn = ffff[ii];
			if (m_tansaFinised.get(nn) != null) {
				// Entries are set to null rather than removed, so the array keeps its length and
				// callers must skip nulls.
				ffff[ii] = null;
			}
		}
		m_bakupNewSearch = ffff;

		return ffff;
	}

	//trans探索に使った場合Finish化する
	public void UsedTansaSetFinish(Context act) {
		if (m_bakupNewSearch == null) {
			return;
		}
		int pp = m_bakupNewSearch.length;
		StringBuilder sb = new StringBuilder();
		for (int ii=0; ii<pp; ii++) {
			if (m_bakupNewSearch[ii] != null) {
				sb.append(m_bakupNewSearch[ii] + "\r\n");
				m_tansaFinised.put(m_bakupNewSearch[ii], m_bakupNewSearch[ii]);
			}
		}
		// Nothing is written or scanned when the last listing had no new names.
		if (sb.length() > 0) {
			if (m_TansaFinishDataFilename != null) {
				jbase.SaveTextFileAllAppend(m_TansaFinishDataFilename, sb.toString());
			}
			jbase.MediaScan2(act, m_TansaFinishDataFilename);
		}
	}
}
