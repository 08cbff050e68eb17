/*
 * Record for one GPS tag entry: a tag number, type and value count, two ten-slot int arrays, a
 * DWORD value and optional byte data. It also has a static factory that copies an existing record.
 */
package be2.camera2020.exif;

public class JPEG_GPS_INFO2 {

	/**
	 * Returns a new record filled by Copy, leaving tagrecord itself untouched.
	 */
	public static JPEG_GPS_INFO2 newIndtance(JPEG_GPS_INFO2 tagrecord) {

		JPEG_GPS_INFO2 destrec = new JPEG_GPS_INFO2();
		destrec.Copy(tagrecord);

		return destrec;
	}
	int m_CharOffsetGuidace; // DWORD
	short  m_nTagNo; // WORD
	short m_nTagType; // WORD
	int[] m_TagValue;
	int[] m_TagValue2;
	int m_ValueDWORD; // DWORD

	int m_nTagValueCount; // DWORD
	byte[] m_pCharValue;

	public JPEG_GPS_INFO2() {

		Init();
	}

	public void Init() {

		m_nTagNo = 0;
		m_nTagType = 0;
		m_nTagValueCount = 0;
		m_TagValue = new int[10];
		m_TagValue2 = new int[10];
		for (int i = 0; i < 10; i++) {
			m_TagValue[i] = 0;
			m_TagValue2[i] = 0;
		}

		m_pCharValue = null;
		m_CharOffsetGuidace = 0;
		m_ValueDWORD = 0;

	}

	public void Copy(JPEG_GPS_INFO2 src2) {

		// Copies as many elements as this object's arrays hold, ten after Init, so a source array
		// shorter than that makes arraycopy throw.
		System.arraycopy(src2.m_TagValue, 0, this.m_TagValue, 0, this.m_TagValue.length);
		System.arraycopy(src2.m_TagValue2, 0, this.m_TagValue2, 0, this.m_TagValue2.length);
		this.m_nTagNo = src2.m_nTagNo;
		this.m_nTagType = src2.m_nTagType;
		this.m_nTagValueCount = src2.m_nTagValueCount;
		this.m_ValueDWORD = src2.m_ValueDWORD;
		// Only the reference is copied, so both records share one byte array and a change to its
		// contents shows in both.
		this.m_pCharValue = src2.m_pCharValue;
		this.m_CharOffsetGuidace = src2.m_CharOffsetGuidace;

	}
}
