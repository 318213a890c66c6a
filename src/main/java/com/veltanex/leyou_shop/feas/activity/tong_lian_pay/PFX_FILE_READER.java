/*
 * Opens a PKCS12 key store from the file that AssetsReader supplies for the given activity, takes
 * the first alias in it, and returns that entry's private key as Base64 text of its encoded bytes.
 * The certificate and public key are read only so they can be printed. Every exception is caught,
 * its stack trace is printed, and the method returns an empty string, so callers must test for
 * empty text rather than for null.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.app.Activity;
import android.util.Log;

import com.veltanex.leyou_shop.feas.network.encryption.Base64Utils;
import com.veltanex.leyou_shop.feas.util.AssetsReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Enumeration;

public class PFX_FILE_READER {
    /**
     * One password opens both the key store and the key entry. If the entry was saved with a
     * different key password, getKey throws UnrecoverableKeyException and the result is an empty
     * string.
     */
    public static String parsePfxPriKey(Activity activity) {
        FileInputStream pfxStream;
        PublicKey pub_key;
        PrivateKey pri_key;
        KeyStore ks;
        String pass = "123456";
        try {
            ks = KeyStore.getInstance("PKCS12");
            try {
                pfxStream = new FileInputStream(AssetsReader.getAssetsPrivKeyFile(activity));
            } catch (Exception e) {
                pfxStream = null;
                Log.i("sss", "new FileInputStream fail");
            }
            char[] nPassword = pass.toCharArray();
            ks.load(pfxStream, nPassword);
            pfxStream.close();
            Log.i("PFX_FILE_READER", "type=>" + ks.getType()); // PKCS12

            Enumeration<String> enumas = ks.aliases();
            String keyAlias = null;
            // Only the first alias is read. If the store holds several entries, the result is the
            // key of whichever alias the enumeration lists first.
            if (enumas.hasMoreElements()) {
                keyAlias = enumas.nextElement();
                System.out.println("alias=[" + keyAlias + "]");
            }

            System.out.println("is key entry=" + ks.isKeyEntry(keyAlias));
            pri_key = (PrivateKey) ks.getKey(keyAlias, nPassword);
            Certificate cert = ks.getCertificate(keyAlias);
            pub_key = cert.getPublicKey();

            // 证书
            System.out.println("cert class = " + cert.getClass().getName());
            System.out.println("cert = " + cert);
            System.out.println("public key = " + pub_key);
            return Base64Utils.encode(pri_key.getEncoded());
        } catch (CertificateException e) {
            e.printStackTrace();
            return "";
        } catch (KeyStoreException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
