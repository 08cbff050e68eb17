/*
 * Converts between a document's coordinate range and screen pixels, and uses that mapping to draw
 * a distance scale bar and hatch patterns on an Android Canvas. Initialisation collects an extent
 * with InitialHyouzidatCal or InitScreenRastersOnly and passes it to InitScreen. InitScreen fits
 * the extent into m_Hyouzidat with GetDispRituData, then ScaleKeisanEX measures the clip rectangle
 * in coordinate units to place the scale bar, which ScaleHyouji later draws. GetCalZahyoCtoK and
 * GetCalZahyoKtoC share m_Hyouzidat and both fail while its ratio is zero. m_DrawClipRect must
 * hold the screen size before initialisation, because fitting, the scale and the hatching read it.
 */
package zallavan.andaruq;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.PointExtraP;
import zallavan.aruq2017.basedata.RasterAllAreaExplosion;
import zallavan.aruq2017.basedata.primitive.JDMinMaxXY;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;

import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.other.JDrawHukidashiContent;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.CRect;
import selleNo.be.hm.primitive.DPOINT;
import selleNo.environment.JTerminalEnviron;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class CZuLookSupportcal {
  /**
   * Fit parameters read by both conversions; ZeroMemory sets the ratio to 0, which makes both
   * conversions return false until a new fit is made.
   */
  public STC_HyouzirituSet m_Hyouzidat = new STC_HyouzirituSet() ;
  public Bitmap m_hukidahiSmallMARU = null;
  /**
   * Screen rectangle in pixels. Width and height drive the fit, and right and bottom drive the
   * scale bar and the hatching.
   */
  public CRect m_DrawClipRect = new CRect();
  /**
   * Scale bar end points in pixels, written by ScaleKeisanEX and read by ScaleHyouji. m_Scalekyori
   * is the coordinate length the bar stands for.
   */
  protected CPoint m_ScaleLeft = new CPoint();
  protected CPoint m_ScaleRight = new CPoint();
  protected boolean m_ScaleFlag;
  protected double m_Scalekyori = 0.0;

  
  
  public STC_HyouzirituSet GetHyouzidat(){
    return m_Hyouzidat;
  }
  /**
   * True while no fit exists, for example after ZeroMemory or a failed initialisation.
   */
  public boolean GetZahyoClearing(){
    boolean rc=true;
    if (m_Hyouzidat.m_hyouziritu != 0.0){
      rc = false;
    }
    return rc;
  }
  /**
   * Screen to coordinate. It removes the client margin and the clip origin, flips the vertical
   * pixel axis into coordinate x, and divides by the ratio. Example with Bigsz 1, ratio 2, CliAddX
   * 10, CliAddY 5, clip origin 0, height 100, zero minimums and offsets: pixel (30,45) gives
   * work_x 20 and work_y 50, so the result is x=(100-50)/2=25 and y=20/2=10.
   */
  boolean GetCalZahyoCtoK(double XM2,double YM2,CRect crect,int xtop,int ytop,JDPoint qdp){
  boolean rc=true;
    qdp.x = qdp.y = 0.0 ;
    if (m_Hyouzidat.m_hyouziritu == 0.0){
      return false;
    }
    
    DPOINT aa = new DPOINT();
    double  work_x=0.0, work_y=0.0 ;
    // The (int) casts truncate each pixel term separately, so a fractional margin or Bigsz loses
    // its fraction here and in GetCalZahyoKtoC alike.
    work_x = (double)(XM2 + xtop - (int)(m_Hyouzidat.m_CliAddX * m_Hyouzidat.m_Bigsz) -
     (int)(crect.left * m_Hyouzidat.m_Bigsz));
    work_y = (double)(YM2 + ytop + (int)(m_Hyouzidat.m_CliAddY * m_Hyouzidat.m_Bigsz) -
     (int)(crect.top * m_Hyouzidat.m_Bigsz));
    
    aa.x = ((int)(crect.Height() * m_Hyouzidat.m_Bigsz) - work_y) /
     m_Hyouzidat.m_Bigsz / m_Hyouzidat.m_hyouziritu ;
    aa.y = work_x / m_Hyouzidat.m_Bigsz / m_Hyouzidat.m_hyouziritu ;
    aa.x += m_Hyouzidat.m_kokyo_MinX;
    aa.y += m_Hyouzidat.m_kokyo_MinY;

    qdp.x = aa.x;
    qdp.y = aa.y;
    return rc;
  }
  /**
   * Coordinate to screen, the inverse of GetCalZahyoCtoK. With the example values there, (25,10)
   * scales to (50,20), and work_x becomes 100-50=50, giving pixel (20+10, 50-5) = (30,45), which
   * matches the round trip.
   */
  public boolean GetCalZahyoKtoC(double zahyo_x,double zahyo_y,CRect crect,int xtop,int ytop,CPoint cp){
  boolean rc=true;
    cp.x = cp.y = 0;
    DPOINT aa = new DPOINT();
    CPoint cptmp=new CPoint();
    if (m_Hyouzidat.m_hyouziritu==0.0){
      return false;
    }
    
    aa.x = zahyo_x - m_Hyouzidat.m_kokyo_MinX;
    aa.y = zahyo_y - m_Hyouzidat.m_kokyo_MinY;

    aa.x = aa.x * m_Hyouzidat.m_hyouziritu * m_Hyouzidat.m_Bigsz;
    aa.y = aa.y * m_Hyouzidat.m_hyouziritu * m_Hyouzidat.m_Bigsz;
    int work_y = (int)jkeisan.suti_cut(aa.y, 0, 1);
    int work_x = (int)jkeisan.suti_cut(aa.x, 0, 1);
    
    // the coordinate x axis runs up the screen, y runs to the right
    work_x = (int)(crect.Height() * m_Hyouzidat.m_Bigsz) - work_x ;
    cptmp.x = work_y + (int)(m_Hyouzidat.m_CliAddX * m_Hyouzidat.m_Bigsz) + (int)(crect.left * m_Hyouzidat.m_Bigsz) ;
    cptmp.y = work_x - (int)(m_Hyouzidat.m_CliAddY * m_Hyouzidat.m_Bigsz) + (int)(crect.top * m_Hyouzidat.m_Bigsz) ;

    // xtop/ytop are added in GetCalZahyoCtoK and subtracted here, so both conversions must receive
    // the same offset.
    cptmp.x = cptmp.x - xtop;
    cptmp.y = cptmp.y - ytop;
    
    cp.x=cptmp.x;
    cp.y=cptmp.y;
  return rc;
  }

  /**
   * Fit parameters. m_hyouziritu multiplies coordinate units into pixels, m_Bigsz is a further
   * pixel multiplier (GetDispRituData sets 1.0), m_CliAdd holds pixel margins, and the kokyo
   * fields hold the padded range.
   */
  public static class STC_HyouzirituSet{
    boolean m_Hyouzi1Mode;
    public double m_Bigsz, m_hyouziritu;
    int m_CliAddX,m_CliAddY;
    double m_kokyo_MinX,m_kokyo_MinY;
    double m_kokyo_MaxX,m_kokyo_MaxY;
    
    STC_HyouzirituSet(){
      this.ZeroMemory();
      return;
    }
    /**
     * Returns a new object, so changing it leaves these fields unchanged.
     */
    public JDMinMaxXY GetMinmax(){
      JDMinMaxXY minmax=new JDMinMaxXY();
      minmax.m_maxx=m_kokyo_MaxX;
      minmax.m_maxy=m_kokyo_MaxY;
      minmax.m_minx=m_kokyo_MinX;
      minmax.m_miny=m_kokyo_MinY;
      return minmax;
    }
    public void Copy(STC_HyouzirituSet aa){
      this.m_Hyouzi1Mode=aa.m_Hyouzi1Mode;
      this.m_hyouziritu=aa.m_hyouziritu;
      this.m_Bigsz=aa.m_Bigsz;
      this.m_CliAddX=aa.m_CliAddX;
      this.m_CliAddY=aa.m_CliAddY;
      this.m_kokyo_MinX=aa.m_kokyo_MinX;
      this.m_kokyo_MinY=aa.m_kokyo_MinY;
      this.m_kokyo_MaxX=aa.m_kokyo_MaxX;
      this.m_kokyo_MaxY=aa.m_kokyo_MaxY;
      return;
    }
    
    public void ZeroMemory(){
      this.m_Hyouzi1Mode=false;
      this.m_Bigsz=0.0;
      this.m_hyouziritu=0.0;
      this.m_CliAddY=0 ;
      this.m_CliAddX=0 ;
      this.m_kokyo_MaxY=0.0;
      this.m_kokyo_MaxX=0.0;
      this.m_kokyo_MinY=0.0;
      this.m_kokyo_MinX=0.0; 
      return;
    }

    /**
     * Exact equality on all nine fields, with no tolerance for the doubles.
     */
    public boolean CompareHyouzirituSet(STC_HyouzirituSet src_p){
      boolean rc=true;
      if (this.m_Hyouzi1Mode!=src_p.m_Hyouzi1Mode)rc=false;
      if (this.m_hyouziritu!=src_p.m_hyouziritu)rc=false;
      if (this.m_Bigsz!=src_p.m_Bigsz)rc=false;
      if (this.m_CliAddX!=src_p.m_CliAddX)rc=false;
      if (this.m_CliAddY!=src_p.m_CliAddY)rc=false;
      if (this.m_kokyo_MinX!=src_p.m_kokyo_MinX)rc=false;
      if (this.m_kokyo_MinY!=src_p.m_kokyo_MinY)rc=false;
      if (this.m_kokyo_MaxX!=src_p.m_kokyo_MaxX)rc=false;
      if (this.m_kokyo_MaxY!=src_p.m_kokyo_MaxY)rc=false;
      return rc;
    }
  } 
  

  public double GetScaleValue(){
    return m_Scalekyori;
  }

  /**
   * Zeroes m_Hyouzidat first, so a false return leaves both conversions disabled.
   */
  private boolean InitScreen(JDPoint check_minxy,JDPoint check_maxxy){
    boolean rc=true;
    STC_HyouzirituSet zdat=m_Hyouzidat;
    
    zdat.ZeroMemory();
    JDMinMaxXY Hani_minmax=new JDMinMaxXY();
    // An extent with min x Double.MAX_VALUE and max x -Double.MAX_VALUE is rejected without
    // fitting.
    if ( (check_minxy.x==Double.MAX_VALUE)&&(check_maxxy.x==-Double.MAX_VALUE))return false;
    Hani_minmax.m_minx=(check_minxy.x);
    Hani_minmax.m_miny=(check_minxy.y);
    Hani_minmax.m_maxx=(check_maxxy.x);
    Hani_minmax.m_maxy=(check_maxxy.y);
    // A span under 1 is widened by 12.5 on each side. GetDispRituData then widens spans under 50
    // by another 25 per side, so a single point ends up 75 units wide.
    if ( (Hani_minmax.m_maxx-Hani_minmax.m_minx)<1.0){
      Hani_minmax.m_minx=Hani_minmax.m_minx-12.5;
      Hani_minmax.m_maxx=Hani_minmax.m_maxx+12.5;
    }
    if ( (Hani_minmax.m_maxy-Hani_minmax.m_miny)<1.0){
      Hani_minmax.m_miny=Hani_minmax.m_miny-12.5;
      Hani_minmax.m_maxy=Hani_minmax.m_maxy+12.5;
    }
    CRect workcrect = m_DrawClipRect;
    // Order matters: ScaleKeisanEX converts pixels through the fit that GetDispRituData has just
    // written.
    GetDispRituData(Hani_minmax,workcrect.Width(), workcrect.Height(),zdat);
    ScaleKeisanEX();
    return rc;
  }


  
  public boolean InitialHyouzidatCal(AppData2.SagyoSaveIchiranAruq psmarc)
  {
    JDPoint check_minxy=new JDPoint();
    JDPoint check_maxxy=new JDPoint();
    
    // This call also zeroes m_Hyouzidat, so a null extent leaves the conversions disabled.
    JDMinMaxXY hazurenashi=GetDocumentDataMinMax2019(psmarc);
    if (hazurenashi==null)return false;
    check_minxy.x=hazurenashi.m_minx;
    check_minxy.y=hazurenashi.m_miny;
    check_maxxy.x=hazurenashi.m_maxx;
    check_maxxy.y=hazurenashi.m_maxy;
    return InitScreen(check_minxy,check_maxxy);
  }
  
  public boolean InitScreenRastersOnly(RasterAllAreaExplosion aa){
    JDPoint check_minxy=new JDPoint();
    JDPoint check_maxxy=new JDPoint();
    STC_HyouzirituSet zdat=m_Hyouzidat;

    zdat.ZeroMemory();
    JSEDouble2 Hani_minmax=aa.GetAreaSearchMinmax();
    check_minxy.x=Hani_minmax.m_StartPointX;
    check_minxy.y=Hani_minmax.m_StartPointY;
    check_maxxy.x=Hani_minmax.m_EndPointX;
    check_maxxy.y=Hani_minmax.m_EndPointY;

    return InitScreen(check_minxy,check_maxxy);
  }
  
   
  /**
   * Widens one running extent, zz, through the drawing data at index 0, the navi layer, every mtx
   * layer, the extra points and every raster layer, and each step receives the result of the one
   * before. It returns null when a step reports infinite, when a final bound is infinite, when min
   * x is still Double.MAX_VALUE, or on any Throwable, which is logged and swallowed by the return
   * in finally.
   */
  private JDMinMaxXY GetDocumentDataMinMax2019(AppData2.SagyoSaveIchiranAruq psmarc)
  { JDMinMaxXY aa,zz;
    JDMinMaxXY out_minmax=null;
    try{
      AppData.SCH2NoToast("GetDocumentDataMinMax2019()通過");
      m_Hyouzidat.ZeroMemory();
      aa=new JDMinMaxXY();
      zz = JZukeiContent.GetminmaxAutoSearchMixAllV1(AppData2.GetZukeidata(0).m_ZData,aa,false);
      if (zz.IsInfinite())
        return out_minmax;
      zz = JZukeiContent.GetminmaxAutoSearchMixAllV1(psmarc.GetNaviLayer(), zz,false);
      if (zz.IsInfinite())
        return out_minmax;
      zz = psmarc.GetMtxLayerAll().GetminmaxAutoSearchMixAllMtxV1(zz,false);
      if (zz.IsInfinite())
        return out_minmax;
      
      ArrayList<PointExtraP> node = psmarc.GetPointEx().m_ExPointArrays;
      int sz2=node.size();
      PointExtraP nodatmp;
      for (int i0=0;i0<sz2;i0++){
        nodatmp=node.get(i0);
        // Points of kind 4 or 2 are left out of the extent, as are points with an infinite
        // coordinate.
        if (nodatmp.m_knid==4)continue;
        if (nodatmp.m_knid==2)continue;
        if ( Double.isInfinite(nodatmp.m_x)){
          AppData.SCH2("pointEx:minxy計算で無限大発生");
          continue;
        }
        if ( Double.isInfinite(nodatmp.m_y)){
          AppData.SCH2("pointEx:minxy計算で無限大発生");
          continue;
        }
        if (nodatmp.m_x<zz.m_minx)zz.m_minx=nodatmp.m_x;
        if (nodatmp.m_y<zz.m_miny)zz.m_miny=nodatmp.m_y;
        if (nodatmp.m_x>zz.m_maxx)zz.m_maxx=nodatmp.m_x;
        if (nodatmp.m_y>zz.m_maxy)zz.m_maxy=nodatmp.m_y;
      }
      JSEDouble2 kaa;
      IORasterContent rarc=psmarc.GetRaster() ;
      int sz=rarc.m_RasterLayerAll.size();
      for (int i=0;i<sz;i++){
        
        kaa=rarc.m_RasterLayerAll.get(i).GetAreaSearchMinmax();
        // Rasters that report no area are skipped.
        if (kaa==null)continue;
        if (zz.m_minx>kaa.m_StartPointX)zz.m_minx=kaa.m_StartPointX;
        if (zz.m_miny>kaa.m_StartPointY)zz.m_miny=kaa.m_StartPointY;
        if (zz.m_maxx<kaa.m_EndPointX)zz.m_maxx=kaa.m_EndPointX;
        if (zz.m_maxy<kaa.m_EndPointY)zz.m_maxy=kaa.m_EndPointY;
      }
      
      if(Double.isInfinite(zz.m_minx)||(Double.isInfinite(zz.m_miny))){
        AppData.SCH2("minxy計算で無限大発生(5)");
        return null;
      }
      if(Double.isInfinite(zz.m_maxx)||(Double.isInfinite(zz.m_maxy))){
        AppData.SCH2("minxy計算で無限大発生(6)");
        return null;
      }
      if (zz.m_minx==Double.MAX_VALUE)
        return out_minmax;
      
      out_minmax=zz;
    }catch(Throwable e){
      AppData.SCH2(""+e.toString());
      out_minmax=null;
    }finally{
      return out_minmax;
    }
  }
  // fits the coordinate range into 72% of the screen and centres it
  double GetDispRituData(JDMinMaxXY zahyoDh,int maxx,int maxy,STC_HyouzirituSet zdat){
    double aa;
    int kz,tz;
    
    int gamenwH = (int)(maxx * 0.72);
    kz = (maxx - gamenwH )/2 ;
    
    int gamenhH = (int)(maxy * 0.72);
    tz = (maxy - gamenhH )/2 ;
    
    
     if ((zahyoDh.m_maxx-zahyoDh.m_minx)<50.0){
        zahyoDh.m_maxx+=25.0;
        zahyoDh.m_minx-=25.0;
    }
    if ((zahyoDh.m_maxy-zahyoDh.m_miny)<50.0){
        zahyoDh.m_maxy+=25.0;
        zahyoDh.m_miny-=25.0;
    }
    

    double w_size = zahyoDh.m_maxx - zahyoDh.m_minx;
    double h_size = zahyoDh.m_maxy - zahyoDh.m_miny;
    double gwizd = gamenwH/h_size;
    double ghizd = gamenhH/w_size;
    // Example with a 1000x500 screen and x 0..100, y 0..400: gwizd=720/400=1.8 and
    // ghizd=360/100=3.6, so the ratio is 1.8. kz stays 140 (140+720+140=1000), and
    // tz=(500-180)/2=160.
    if (gwizd<ghizd){
      aa=gwizd;
      tz=maxy-(int)(w_size*aa);
      tz=tz/2;
    }
    else{
      aa=ghizd;
      kz=maxx-(int)(h_size*aa);
      kz=kz/2;
    }
    zdat.m_hyouziritu=aa;
    zdat.m_Bigsz=1.0;
    zdat.m_CliAddX=kz;
    zdat.m_CliAddY=tz;
    zdat.m_kokyo_MinX=zahyoDh.m_minx;
    zdat.m_kokyo_MinY=zahyoDh.m_miny;
    zdat.m_Hyouzi1Mode=true;
    
    zdat.m_kokyo_MaxX=zahyoDh.m_maxx;
    zdat.m_kokyo_MaxY=zahyoDh.m_maxy;
    return aa;
  }
  
  /**
   * Pixels that lift the scale bar above the clip bottom. A change only takes effect at the next
   * ScaleKeisanEX.
   */
  int m_HeightUp_Offset2020=0;
  public void SetInitialScaleDispYoffset(int inOffSet){
    m_HeightUp_Offset2020=inOffSet+(int)(JTerminalEnviron.GetResolutionRatioKantan(30));
  }
  
  /**
   * Counts draws skipped because no scale was set. It is only incremented.
   */
  static int m_Debug=0;
  /**
   * yoffset moves both end points up. The bar has red end ticks 10 px tall with 7 px side strokes,
   * a red base line, ten inner ticks and a label near the middle tick.
   */
  public  void ScaleHyouji(Canvas caz,int yoffset){
    CPoint aa = new CPoint(m_ScaleLeft);
    aa.y-=yoffset;
    CPoint bb = new CPoint(m_ScaleRight);
    bb.y-=yoffset;
    String tmp="";
    // Nothing is drawn until ScaleKeisanEX has set a positive length and the flag.
    if (m_Scalekyori<=0.0){m_Debug++;return;}
    if (m_ScaleFlag==false){m_Debug++;return;}
      Paint mgPen1 = new Paint();
      Paint mgPen2 = new Paint();
      mgPen1.setColor(Color.rgb(255, 0, 0));
      mgPen1.setStyle(Paint.Style.STROKE);
      mgPen1.setStrokeWidth(2);
      mgPen2.setColor(Color.rgb(0, 255, 0));
      mgPen2.setStyle(Paint.Style.STROKE);
      mgPen2.setStrokeWidth(2);
      
      CPoint cp = aa ;
      caz.drawLine(cp.x, cp.y-10, cp.x, cp.y, mgPen1);
      caz.drawLine(cp.x-1, cp.y-7, cp.x-1, cp.y, mgPen1);
      caz.drawLine(cp.x+1, cp.y-7, cp.x+1, cp.y, mgPen1);
      caz.drawLine(cp.x-1, cp.y, bb.x+2, bb.y, mgPen1);
      cp=bb;
      caz.drawLine(cp.x, cp.y-10, cp.x, cp.y, mgPen1);
      caz.drawLine(cp.x-1, cp.y-7, cp.x-1, cp.y, mgPen1);
      caz.drawLine(cp.x+1, cp.y-7, cp.x+1, cp.y, mgPen1);
      
      // spread the remainder of the length over the ten ticks
      long clen = cp.x-aa.x;
      double xcel = (double)clen/10;
      int ff0=0,jj0;
      jj0=(int)(clen%10);
      // Example: clen 47 gives xcel 4.7, added as 4, and remainder 7, which picks ff0=2. That adds
      // one pixel at i=0,2,4,6,8, so the ticks fall at aa.x+5, 9, 14, 18, 23, 27, 32, 36, 41 and
      // 45.
      if (jj0>=8)ff0=1;
      else if (jj0>=5)ff0=2;
      else if (jj0>=3)ff0=3;
      else if (jj0>=1) ff0=4;

      
      int zz[]= new int[10];
      int zw=(int)aa.x;
      for (int i=0;i<10;i++){
        switch(ff0){
        case 0:
          break;
        case 1:
          zw++;
          break;
        case 2:
          if (i==0 ||i==2 ||i==4 ||i==6||i==8)zw++;
          break;
        case 3:
          if (i==2||i==5||i==8)zw++;
          break;
        case 4:
          if (i==8)zw++;
          break;
        }
        zw=zw+(int)xcel;
        zz[i] = zw;
      }

      // The middle tick, zz[4], is drawn red and offset by 1 px. The loop below skips it, and it
      // skips zz[9], which lies at the right end.
      caz.drawLine(zz[4]+1, aa.y-1, zz[4]+1, aa.y-10, mgPen1);

      for (int i=0;i<10;i++){
        if (i==4||i==9)continue;
        caz.drawLine(zz[i], aa.y-1, zz[i], aa.y-10, mgPen2);
      }
      
    
      Paint paint = new Paint();
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(Color.rgb(0,0,0));
      paint.setAntiAlias(true);
      paint.setTextSize((float)JTerminalEnviron.GetResolutionRatioKantan(20));
      // Label precision is whole metres from 1 up, one decimal from 0.1, and two decimals below
      // that.
      if (m_Scalekyori >=1.0){
        tmp = String.format("%.0fm", m_Scalekyori);
      }
      else{
        tmp = String.format("%.1fm", m_Scalekyori);
        if (m_Scalekyori >=0.1){
          tmp = String.format("%.1fm", m_Scalekyori);
        }else{
          tmp =  String.format("%.2fm", m_Scalekyori);
        }
      }
      float maruI=(float)(JTerminalEnviron.GetResolutionRatioKantan(20));
      // The wide yellow copy is drawn first and the black text over it, so the label keeps an
      // outline on any background.
      Paint paintBLT = new Paint(paint);
      paintBLT.setColor(Color.YELLOW);
      paintBLT.setStrokeWidth(5);
      caz.drawText(tmp,zz[4]-maruI,aa.y+maruI,paintBLT);
      caz.drawText(tmp,zz[4]-maruI,aa.y+maruI,paint);
  }
  
  /**
   * The two pixel points are m_DrawClipRect.right apart along the screen's left edge. Because the
   * fit uses one ratio on both axes, work is the coordinate length of that many pixels.
   */
  void ScaleKeisanEX(){
    int kzero = 30 ;
    JDPoint aa = new JDPoint();
    JDPoint bb = new JDPoint();
    GetCalZahyoCtoK(0.0, 0.0,m_DrawClipRect,0, 0,aa);
    GetCalZahyoCtoK(0.0, m_DrawClipRect.right, m_DrawClipRect,0, 0,bb);
    double work = Math.sqrt(Math.pow(aa.x - bb.x, 2.0) + Math.pow(aa.y - bb.y, 2.0));

    // half the length, rounded down to its leading digit
    long sq = (long)work/2;
    // Example: work 2345 gives sq 1172, cut to 1000. With right 1000 the bar is then
    // 1000*1000/2345 = 426 px long, starting 30 px from the left.
    if (sq>=1000){
      sq = sq/1000*1000;
    }
    else if (sq>=100){
      sq = sq/100*100;
    }
    else if (sq>=10){
      sq = sq/10*10;
    }

    if (sq>=1){
      long suchi2 = (long)(m_DrawClipRect.right*sq/work);
      m_ScaleLeft.x=kzero;
      m_ScaleLeft.y=m_DrawClipRect.bottom-m_HeightUp_Offset2020;
      m_ScaleRight.x=suchi2+kzero;
      m_ScaleRight.y=m_DrawClipRect.bottom-m_HeightUp_Offset2020;
      m_Scalekyori=sq;
    }
    else{
      // This branch handles work below 2, where halving and truncating gave 0. It keeps the
      // fractional half and passes it through jkeisan.suti_cut, and tries other arguments if that
      // call yields 0.0.
      double half = work/2.0/0.1*0.1;
      long suchi2 = (long)(m_DrawClipRect.right*half/work);
      m_ScaleLeft.x=kzero;
      m_ScaleLeft.y=m_DrawClipRect.bottom-m_HeightUp_Offset2020;
      m_ScaleRight.x=suchi2+kzero;
      m_ScaleRight.y=m_DrawClipRect.bottom-m_HeightUp_Offset2020;
      m_Scalekyori=jkeisan.suti_cut(half, 1, 3);
      if (m_Scalekyori==0.0){
        m_Scalekyori=jkeisan.suti_cut(half, 2, 3);
      }
    }
    // Enables ScaleHyouji, even when m_Scalekyori came out 0.0, which ScaleHyouji checks
    // separately.
    m_ScaleFlag=true;
  }
  
  
  
  /**
   * Returns null when the file is missing or on any failure. When decodeStream returns null,
   * getWidth throws, and the catch turns that into null. A non-zero inType scales the image to 130
   * px wide with the same factor on both sides, so 520x400 becomes 130x100.
   */
  private Bitmap ReadBitmap (String szFileName ,int inType) {
    final  File file = new File(szFileName);
    if (file.exists()){

    Bitmap bitmap = null;
    FileInputStream inputStream = null;
    
    try {
      inputStream = new FileInputStream(file);
      bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
      if (inType!=0){
        float w = bitmap.getWidth();  
        float h = bitmap.getHeight();  
        float fin=130;
        float zm=w/fin;
        Bitmap dstBmp = null;
          Matrix matrix = new Matrix();
          float scaleWidth = ((float) fin) / w;
          float scaleHeight =scaleWidth ;
          matrix.postScale(scaleWidth, scaleHeight);
          try{
              dstBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
          }catch(Exception e){
            // The finally block still closes the stream on this early return.
            return null;
          }
        bitmap=dstBmp;
      }
    } catch (Throwable e) {
      bitmap=null;
    }finally {
      try {
        if (inputStream!=null)inputStream.close();
      } catch (Throwable e) {
      }
    }
    return bitmap;
    }else{
      return null;
    }
  }


    /**
     * Font height from top to bottom, rounded, plus a fifth of it with a floor of 2. With top -30
     * and bottom 8 this gives 38+7=45. fm.top is negative, hence the abs.
     */
    public int getHeight(Paint inPaint) {  
        int xHeight = 0;  
        Paint.FontMetrics fm = inPaint.getFontMetrics();  
        xHeight = (int) (Math.abs(fm.top) + Math.abs(fm.bottom) + 0.5f);  
        
        int xSub = xHeight / 5;  
        xSub = (xSub < 2) ? 2 : xSub;  
        
        return xHeight + xSub;  
    }
    /**
     * Sum of every m_height; 0 for an empty list.
     */
    private int getAllHeight(ArrayList<JDrawHukidashiContent> inArrays) {  
        int xHeight = 0;  
        for (JDrawHukidashiContent drawHukidashiContent : inArrays) {  
            xHeight += drawHukidashiContent.m_height;  
        }  
        return xHeight;  
    } 
  
    /**
     * Largest m_width; 0 for an empty list or when no width is positive.
     */
    private int getMaxWidth(ArrayList<JDrawHukidashiContent> inArrays) {  
        int xHeight = 0;  
        for (JDrawHukidashiContent drawHukidashiContent : inArrays) {  
          if ( xHeight  < drawHukidashiContent.m_width) {
            xHeight  = drawHukidashiContent.m_width  ; 
          }
        }  
        return xHeight;  
    } 
    /**
     * iswitch 0 draws a 5 px grid, 1 only vertical lines and 2 only horizontal lines. 3 and 4 draw
     * diagonals every 7 px, and only when the clip is wider than tall. Any other value draws
     * nothing.
     */
    void makeMeshHatch(Canvas canvas,int iswitch,int collr){
    int bcar;
    
      Paint paint=new Paint();
      paint.setColor(collr); 
      
      if (iswitch==0){
        bcar=0;
        while (bcar<m_DrawClipRect.right){
          canvas.drawLine(bcar, 0, bcar, m_DrawClipRect.bottom, paint);
          bcar+=5;
        }
        bcar=0;
        while (bcar<(m_DrawClipRect.bottom)){
          canvas.drawLine(0, bcar, m_DrawClipRect.right, bcar, paint);
          bcar+=5;
        }
      }
      if (iswitch==1){
        bcar=0;
        while (bcar<m_DrawClipRect.right){
          canvas.drawLine(bcar, 0, bcar, m_DrawClipRect.bottom, paint);
          bcar+=5;
        }
      }
      if (iswitch==2){
        bcar=0;
        while (bcar<(m_DrawClipRect.bottom)){
          canvas.drawLine(0, bcar, m_DrawClipRect.right, bcar, paint);
          bcar+=5;
        }
      }

      if (iswitch==3){
        if ( (int)m_DrawClipRect.bottom<(int)m_DrawClipRect.right){
          bcar=0;
          int bzar=0;
          // Each line runs from (bcar,0) to (0,bzar) at 45 degrees. Going to twice the width lets
          // the lines reach the bottom-right corner.
          while (bcar<((int)m_DrawClipRect.right*2)){
            canvas.drawLine(bcar, 0, 0,bzar, paint);
            bcar+=7;
            bzar+=7;
          }
        }
      }
      if (iswitch==4){
        if ( (int)m_DrawClipRect.bottom<(int)m_DrawClipRect.right){
          int right=(int)m_DrawClipRect.right;
          bcar=right-1;
          int bzar=bcar;
          int ycar=0;
          // Lines run from (bcar,0) to (right-1,ycar), giving the opposite slope. The start moves
          // left past 0 to -right so the lines also cover the lower-left part.
          while (bcar>-right){
            canvas.drawLine(bcar, 0, bzar,ycar, paint);
            bcar-=7;
            ycar+=7;
          }
        }
      }
  }
   
}
