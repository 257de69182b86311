// Stand-in for the device's "AndroidKeyStore" and "AndroidOpenSSL" security providers, which an
// Android device has before an app runs and Robolectric lacks. Keys are kept in memory for the
// process; the RSA work is the JVM's own.
package devicekeystore;

import android.security.KeyPairGeneratorSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public final class DeviceProviders
{
	private static final Map<String, KeyStore.PrivateKeyEntry> entries = new ConcurrentHashMap<>();

	/** Installs both providers, replacing any installed before under the same names. */
	public static void install()
	{
		install(new java.security.Provider("AndroidKeyStore", "1.0", "In-memory key store") {{
			put("KeyStore.AndroidKeyStore", KeyStoreSpi.class.getName());
			put("KeyPairGenerator.RSA", KeyPairGeneratorSpi.class.getName());
		}});
		install(new java.security.Provider("AndroidOpenSSL", "1.0", "RSA cipher of the JVM") {{
			put("Cipher.RSA/ECB/PKCS1Padding", CipherSpi.class.getName());
		}});
	}

	private static void install(java.security.Provider provider)
	{
		Security.removeProvider(provider.getName());
		Security.addProvider(provider);
	}

	/** A certificate that only carries the public key of its entry. */
	static final class KeyCertificate extends Certificate
	{
		private final PublicKey publicKey;

		KeyCertificate(PublicKey publicKey)
		{
			super("X.509");
			this.publicKey = publicKey;
		}

		@Override public PublicKey getPublicKey() { return publicKey; }
		@Override public byte[] getEncoded() { return publicKey.getEncoded(); }
		@Override public void verify(PublicKey key) { throw new UnsupportedOperationException(); }
		@Override public void verify(PublicKey key, String sigProvider) { throw new UnsupportedOperationException(); }
		@Override public String toString() { return "KeyCertificate[" + publicKey + "]"; }
	}

	public static final class KeyStoreSpi extends java.security.KeyStoreSpi
	{
		@Override
		public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam)
		{
			return entries.get(alias);
		}

		@Override
		public Key engineGetKey(String alias, char[] password)
		{
			KeyStore.PrivateKeyEntry entry = entries.get(alias);
			return entry == null ? null : entry.getPrivateKey();
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias)
		{
			KeyStore.PrivateKeyEntry entry = entries.get(alias);
			return entry == null ? null : entry.getCertificateChain();
		}

		@Override
		public Certificate engineGetCertificate(String alias)
		{
			KeyStore.PrivateKeyEntry entry = entries.get(alias);
			return entry == null ? null : entry.getCertificate();
		}

		/**
		 * Creation dates are not kept, so this gives null for every alias, where the real
		 * AndroidKeyStore returns the date the entry was made.
		 */
		@Override public Date engineGetCreationDate(String alias) { return null; }
		@Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
		@Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
		@Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
		@Override public void engineDeleteEntry(String alias) { entries.remove(alias); }
		@Override public Enumeration<String> engineAliases() { return Collections.enumeration(entries.keySet()); }
		@Override public boolean engineContainsAlias(String alias) { return entries.containsKey(alias); }
		@Override public int engineSize() { return entries.size(); }
		@Override public boolean engineIsKeyEntry(String alias) { return entries.containsKey(alias); }
		@Override public boolean engineIsCertificateEntry(String alias) { return false; }
		@Override public String engineGetCertificateAlias(Certificate cert) { return null; }
		@Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
		/**
		 * Ignores its stream and password, where the real AndroidKeyStore rejects a stream that is
		 * not null.
		 */
		@Override public void engineLoad(InputStream stream, char[] password) {}
	}

	/** Generates an RSA pair for a KeyPairGeneratorSpec and stores it under the spec's alias. */
	public static final class KeyPairGeneratorSpi extends java.security.KeyPairGeneratorSpi
	{
		private KeyPairGeneratorSpec spec;

		@Override
		public void initialize(int keysize, SecureRandom random)
		{
			throw new UnsupportedOperationException("initialize with a KeyPairGeneratorSpec");
		}

		@Override
		public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException
		{
			if (!(params instanceof KeyPairGeneratorSpec))
			{
				throw new InvalidAlgorithmParameterException("KeyPairGeneratorSpec required");
			}
			spec = (KeyPairGeneratorSpec) params;
		}

		@Override
		public KeyPair generateKeyPair()
		{
			try
			{
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
				KeyPair pair = generator.generateKeyPair();
				// Only the spec's alias and key size are used. Its subject, serial number and
				// validity dates are dropped, and the certificate holds only the public key, with
				// verify throwing. The real AndroidKeyStore instead makes a self-signed X.509
				// certificate from those fields.
				entries.put(spec.getKeystoreAlias(), new KeyStore.PrivateKeyEntry(pair.getPrivate(),
						new Certificate[] { new KeyCertificate(pair.getPublic()) }));
				return pair;
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	/** RSA/ECB/PKCS1Padding handed on to the JVM's own cipher. */
	public static final class CipherSpi extends javax.crypto.CipherSpi
	{
		private final Cipher cipher;

		public CipherSpi() throws Exception
		{
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
		}

		@Override protected void engineSetMode(String mode) {}
		@Override protected void engineSetPadding(String padding) {}
		@Override protected int engineGetBlockSize() { return cipher.getBlockSize(); }
		@Override protected int engineGetOutputSize(int inputLen) { return cipher.getOutputSize(inputLen); }
		@Override protected byte[] engineGetIV() { return cipher.getIV(); }
		@Override protected AlgorithmParameters engineGetParameters() { return cipher.getParameters(); }

		@Override
		protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException
		{
			cipher.init(opmode, key, random);
		}

		@Override
		protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException
		{
			cipher.init(opmode, key, params, random);
		}

		@Override
		protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException
		{
			cipher.init(opmode, key, params, random);
		}

		@Override
		protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
		{
			return cipher.update(input, inputOffset, inputLen);
		}

		@Override
		protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException
		{
			return cipher.update(input, inputOffset, inputLen, output, outputOffset);
		}

		// CipherOutputStream.close() finishes with a null input.
		@Override
		protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException
		{
			return input == null ? cipher.doFinal() : cipher.doFinal(input, inputOffset, inputLen);
		}

		@Override
		protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
		{
			return input == null ? cipher.doFinal(output, outputOffset) : cipher.doFinal(input, inputOffset, inputLen, output, outputOffset);
		}
	}
}
