/*
 * Copies string entries from one JSON object into another, then builds an AES/GCM cipher from the
 * caller's key bytes and runs a final encryption step with no input data.
 */
import java.security.SecureRandom;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class Test {

	public void Test(byte keyBytes[]) {

		JSONObject json2 = new JSONObject();
		JSONObject json = new JSONObject();
		try {

			// json2 is created empty just above, so this iterator yields nothing and json stays
			// empty.
			Iterator<String> keys = json2.keys();  
	        while (keys.hasNext()) {  
	            String key = keys.next();  
	            String value = json2.getString(key);  
	  
	            json.put(key, value);//K-V  
	        }  
			
			// 用 keyBytes 作 AES 密钥（16、24 或 32 字节），GCM 模式，IV 随机生成
			SecureRandom sr = new SecureRandom();
			SecretKey key = new SecretKeySpec(keyBytes, "AES");

			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, sr);

			cipher.doFinal();

		} catch (Exception e) {
			// Any failure, including a key length AES rejects, surfaces as an unchecked exception.
			throw new IllegalStateException(e);
		}

	}
}
