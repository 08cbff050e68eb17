/*
 * Encrypts and decrypts whole files with AES in CBC mode with PKCS5 padding, using the key and IV
 * strings held in this object's fields. Both methods load the input through jbasesubset, run a
 * single doFinal over all of its bytes, and write the result to the given output path or to a
 * derived one. Each returns the path it wrote, or "error" on any failure.
 */
package be.solvifen.time;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESencrypt {
	
	/**
	 * The UTF-8 bytes of this string form the AES key. Its byte length (16, 24 or 32) selects the
	 * AES variant, and any other length makes init throw, which is reported as "error".
	 */
	public String ENCRYPT_KEY = "YOUR_32_BYTE_AES_KEY_GOES_HERE__";
	/**
	 * The UTF-8 bytes must come to exactly 16, the AES block size. decrypt only inverts encryptF
	 * when both use this same IV.
	 */
	public String ENCRYPT_IV = "nmc002klc0pl11pl";

	public String encryptF(String f_name, String out_fname){
		try {
	
			byte[] bin_target = jbasesubset.LoadBinarydata(f_name);
	
			byte[] bytesKey = ENCRYPT_KEY.getBytes("UTF-8");
			byte[] bytesIv = ENCRYPT_IV.getBytes("UTF-8");
	
			SecretKeySpec skey = new SecretKeySpec(bytesKey, "AES");
			IvParameterSpec IvSpec = new IvParameterSpec(bytesIv);
			// CBCで暗号化
			Cipher crypt = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// 暗号化モード
			crypt.init(Cipher.ENCRYPT_MODE, skey, IvSpec);
			
			byte [] en_buf = crypt.doFinal(bin_target);
			
			if(out_fname == null)
			{
				// The default name appends "aes", so "a.bin" becomes "a.binaes".
				out_fname = f_name + "aes";
			}
			jbasesubset.SaveBinarydata(out_fname, en_buf);
		} catch (Throwable e) {
			// A failed load, cipher step or save all end here, with no trace printed.
			out_fname = "error";
		}
		return out_fname;
	}
	public String decrypt(String f_name, String out_fname){
		try {
			byte[] bin_target = jbasesubset.LoadBinarydata(f_name);
	
			byte[] bytesKey = ENCRYPT_KEY.getBytes("UTF-8");
			byte[] bytesIv = ENCRYPT_IV.getBytes("UTF-8");
	
	
			SecretKeySpec skey = new SecretKeySpec(bytesKey, "AES");
			IvParameterSpec IvSpec = new IvParameterSpec(bytesIv);
			
			// CBCで復号化
			Cipher crypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// 復号化モードで初期化(各パーツを渡す)
			crypt.init(Cipher.DECRYPT_MODE, skey, IvSpec);
			
			// A wrong key or a bad final padding block throws here, so no output file is written.
			byte [] de_buf = crypt.doFinal(bin_target);
			
			
			if(out_fname == null)
			{
				// The default appends "K", so "a.binaes" becomes "a.binaesK".
				out_fname = f_name + "K";
			}
			jbasesubset.SaveBinarydata(out_fname, de_buf);
		} catch (Throwable e) {
			e.printStackTrace();
			return "error";
		}
		return out_fname;
	}
}
