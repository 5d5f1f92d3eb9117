package com;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Reads the public key of the certificate that signed the app's own package.
 */
public class GetPublicKey {

	/**
	 * The public key of the first signing certificate, as text; an empty string when the package
	 * carries no signature.
	 */
	public static String getSignInfo(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures == null || signatures.length == 0) {
				return "";
			}
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			return factory.generateCertificate(
					new ByteArrayInputStream(signatures[0].toByteArray()))
					.getPublicKey().toString();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GetPublicKey", e.toString());
		} catch (CertificateException e) {
			Log.e("GetPublicKey", e.toString());
		}
		return "";
	}
}
