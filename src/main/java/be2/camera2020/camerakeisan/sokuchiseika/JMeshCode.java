package be2.camera2020.camerakeisan.sokuchiseika;

//------------メッシュコードを取得する為の初期設定
//南西、東、北、北東の変換用構造体
public class JMeshCode {
	int nMC1;//標準地域メッシュの１次メッシュコード
	int nMC2;//標準地域メッシュの２次メッシュコード
	int nMC3;//標準地域メッシュの３次メッシュコード
	int nMC123;//１次〜３次を連結した３次メッシュコード
	/**
	 * Fractional position inside the third mesh, from 0 to 1, used as y for interpolation.
	 */
	double dModLat;//メッシュ内での緯度
	double dModLon;//メッシュ内での経度
}
