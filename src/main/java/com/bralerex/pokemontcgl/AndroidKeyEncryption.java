/*
 * Keeps an RSA key pair per alias in the Android keystore and uses it to encrypt one string into a
 * file in the app's files directory and to read it back. The constructor loads the keystore.
 * createNewKeys must have run for an alias before encryptString or decryptString look up that
 * alias's entry. Failures are logged and swallowed, so callers see false, an empty string or
 * nothing rather than an exception.
 */
package com.bralerex.pokemontcgl;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

//---AndroidKeyStore
public class AndroidKeyEncryption 
{
  /**
   * Snapshot of the keystore's aliases, rebuilt after each create and each successful delete; null
   * until then.
   */
  private ArrayList keyAliases;
  /**
   * Stays null if loading fails in the constructor.
   */
  private KeyStore  keyStore;
  private static final String LOGTAG = "TPCI-Rainier";
  
  public AndroidKeyEncryption()
  {
      try
      {
          keyStore = KeyStore.getInstance("AndroidKeyStore");
          // The Android keystore takes no stream or password, but it must be loaded before any
          // alias lookup.
          keyStore.load(null);
      }
      catch(Exception e)
      {
          Log.e(LOGTAG, Log.getStackTraceString(e));
      }
  }
  
  private void refreshKeys()
  {
      // A fresh list each time, so deleted aliases drop out; an error partway leaves only the
      // aliases read so far.
      keyAliases = new ArrayList();
      
      try
      {
          Enumeration aliases = keyStore.aliases();
          while(aliases.hasMoreElements())
          {
              keyAliases.add(aliases.nextElement());
          }
      }
      catch(Exception e)
      {
      }
      
  }
  
  public void createNewKeys(Context context, String alias)
  {
      try
      {
          // An existing alias is left alone, so calling again never replaces a key that earlier
          // data was encrypted with.
          if(!keyStore.containsAlias(alias))
          {
              // Create a start and end time, for the valudity range of the key pair that's about to be generated.
              Calendar start = Calendar.getInstance();
              Calendar end = Calendar.getInstance();
              // The certificate is valid from now until one year later.
              end.add(Calendar.YEAR, 1);

              // The KeyPairGeneratorSpec object is how parameters for your key pair are passed
              // to the KeyPairGenerator.
              KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
              .setAlias(alias)
              .setSubject(new X500Principal("CN=" + "Sample Name" + ", O=Android Authority"))
              .setSerialNumber(BigInteger.ONE)
              .setStartDate(start.getTime())
              .setEndDate(end.getTime())
              .build();

              // With this provider, the generated pair is stored in the keystore under the alias,
              // so the returned pair is not kept.
              KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
              generator.initialize(spec);

              generator.generateKeyPair();
          }
      }
      catch(Exception e)
      {
          Log.e(LOGTAG, Log.getStackTraceString(e));
      }
      // Runs even when generation failed, so the snapshot always reflects the store.
      refreshKeys();
  }
  
  public boolean hasKey(String alias)
  {
      try
      {
          // Any exception, such as an unloaded keystore, is reported as false.
          if(keyStore.containsAlias(alias))
          {
              return true;
          }
      }
      catch(Exception e)
      {
          Log.e(LOGTAG, Log.getStackTraceString(e));
      }
      
      return false;
  }
  
  public void deleteKey(String alias)
  {
      try
      {
          keyStore.deleteEntry(alias);
          refreshKeys();
      }
      catch(KeyStoreException e)
      {
          Log.e(LOGTAG, Log.getStackTraceString(e));
      }
  }
  
  public void encryptString(Context context, String alias, String data)
  {
      try
      {
          // - this is a saved DATA file
  
          KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(alias, null);
          // Data is encrypted with the certificate's public key, so only the keystore's private
          // key can read it. PKCS#1 v1.5 padding limits one RSA operation to the modulus size
          // minus 11 bytes, e.g. 245 bytes for a 2048-bit key.
          PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();
  
          Cipher input = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
          input.init(Cipher.ENCRYPT_MODE, publicKey);
  
          // The path does not depend on the alias, so each call overwrites whatever was saved
          // before.
          String path = context.getFilesDir().getAbsolutePath() + File.separator + "secret";
          FileOutputStream     fos = new FileOutputStream(path);
          CipherOutputStream   cipherOutputStream = new CipherOutputStream(fos, input);
          cipherOutputStream.write(data.getBytes("UTF-8"));
          // Closing runs the cipher's final step, which writes the RSA output and then closes the
          // file.
          cipherOutputStream.close();
      }
      catch(Exception e)
      {
          Log.e(LOGTAG, Log.getStackTraceString(e));
      }
  }
  
  public String decryptString(Context context, String alias)
  {
      try
      {
          // - this is a saved DATA file
          KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(alias, null);
  
          Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
          // The transformation matches encryptString, but the default provider is used, and the
          // private key comes from the same alias entry.
          output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
  
          String path = context.getFilesDir().getAbsolutePath() + File.separator + "secret";
          // The decrypted length is not known ahead, so bytes are gathered one at a time; read
          // returns -1 at the end.
          ArrayList<Byte> values = new ArrayList<>();
          int nextByte;

          // Closing the cipher stream also closes the file, whether reading ends or fails.
          try (CipherInputStream cipherInputStream = new CipherInputStream(new FileInputStream(path), output))
          {
              while( (nextByte = cipherInputStream.read()) != -1)
              {
                  values.add((byte)nextByte);
              }
          }
  
          byte[] bytes = new byte[values.size()];
          for(int i = 0; i < bytes.length; i++)
          {
              bytes[i] = values.get(i).byteValue();
          }
          
          // Decodes as UTF-8, mirroring the encoding used in encryptString.
          return new String(bytes, 0, bytes.length, "UTF-8");
      }
      catch(Exception e)
      {
          Log.e(LOGTAG, Log.getStackTraceString(e));
      }
      // Reached on any failure, such as a missing file or alias, so callers cannot tell it from a
      // stored empty string.
      return "";
  }
  
}
