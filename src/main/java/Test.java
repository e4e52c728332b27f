import java.security.SecureRandom;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

public class Test {

	public void Test(byte bb[]) {

		JSONObject json2 = null;
		JSONObject json = null;
		try {

			Iterator<String> keys = json2.keys();  
	        while (keys.hasNext()) {  
	            String key = keys.next();  
	            String value = json2.getString(key);  
	  
	            json.put(key, value);//K-V  
	        }  
			
			// 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
			SecureRandom sr = new SecureRandom();
			DESKeySpec dks = new DESKeySpec(bb);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key, sr);

			cipher.doFinal();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
