package be.solvifen.time;

/**
 * The file helpers the time app uses (CheckSDCard, LoadBinarydata, SaveBinarydata) are jbase's.
 */
public class jbasesubset extends selleNo.be.hm.base2.jbase
{
}
