package zallavan.aruq2017.basedata.fict;

/**
 <p><b>[ 関数名 ]</b></p>
 <p>トータルステーション観測値のデータ管理</p>
 <p><b>[ 覚書き ]</b></p>
 CTSSokkyoData

 1:斜距離 2:鉛直角 3:水平角
 以上３項目を保持する<br>
 */
public class CTSSokkyoData {
    /**
     * Angles are in degrees. The vertical angle is measured from horizontal, because the
     * horizontal distance uses its cosine.
     */
    private double m_dbSlopeDistance = 0D;		// 斜距離
    private double m_dbVerticalAngle = 0D;		// 鉛直角
    private double m_dbHorizontalAngle = 0D;	// 水平角

    public CTSSokkyoData(){
    }

    /**
     * Argument order is slope distance, vertical angle, horizontal angle.
     */
    public CTSSokkyoData(double dbl1, double dbl2, double dbl3){
        m_dbSlopeDistance = dbl1;		// 斜距離
        m_dbVerticalAngle = dbl2;		// 鉛直角
        m_dbHorizontalAngle = dbl3;	// 水平角
    }

    // GetProperty
    public double GetSD(){
        return m_dbSlopeDistance;
    }

    public double GetVA(){
        return m_dbVerticalAngle;
    }

    public double GetHA(){
        return m_dbHorizontalAngle;
    }

    // PutProperty
    public void SetSD(double src){
        m_dbSlopeDistance = src;
    }

    public void SetVA(double src){
        m_dbVerticalAngle = src;
    }

    public void SetHA(double src){
        m_dbHorizontalAngle = src;
    }

    // MemberFunction
    public void Copy(CTSSokkyoData src){
        this.m_dbSlopeDistance = src.m_dbSlopeDistance;
        this.m_dbVerticalAngle = src.m_dbVerticalAngle;
        this.m_dbHorizontalAngle = src.m_dbHorizontalAngle;
    }

    /**
     * <p><b>[ 関数名 ]</b></p>
     * m_dbSlopeDistance * cos(m_dbVerticalAngle) で水平距離を求めます。<br>
     *
     * @return	水平距離<br>
     */
    public double CalcHorizontalDistance(){
        // 係数 * 斜距離
        return (this.m_dbSlopeDistance * Math.cos(Math.toRadians(this.m_dbVerticalAngle)));
    }

    /**
     * For example, SD 10 and VA 30 give a height of 5.000, while CalcHorizontalDistance gives
     * 8.660.
     */
    public double CalcHeight(){
        // 係数 * 斜距離
        return (this.m_dbSlopeDistance * Math.sin(Math.toRadians(this.m_dbVerticalAngle)));
    }
}
