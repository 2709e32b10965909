/*
 * Bundles several unrelated engines behind one class, and the mode byte fixed by the constructor
 * decides how engine, state and forEncryption are read. Mode 0 runs ChaCha20 with Poly1305 as a
 * record AEAD, and other cipher modes wrap an AeadCipher or stream cipher whose key sits in state.
 * Mode 5 and the other signer modes hash input and then sign or verify; mode 1 builds MediaCodec
 * adapters, mode 4 holds DH domain parameters and mode 7 holds a TLS session id with its
 * parameters. Cipher use needs setKey, then initAuth or initCipher, then doFinal for each record.
 * Signer use needs init, then update calls, then generateSignature or verifySignature, and every
 * method casts the fields without checking that the mode matches.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Trace;
import android.view.Surface;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

public final class CryptoEngine implements CodecAdapterFactory, MessageSigner, TlsSessionHandle {
   /**
    * Fifteen zero bytes cover both uses: the 12-byte placeholder nonce in setKey and MAC padding,
    * which never needs more than 15 bytes.
    */
   public static final byte[] ZERO_BUFFER = new byte[15];
   /**
    * Set once by each constructor, and every switch in the class branches on it.
    */
   public final byte mode;
   public final Object engine;
   /**
    * Holds whatever the mode needs: a MAC, digest, key bytes, DH parameters, session parameters or
    * a thread supplier.
    */
   public Object state;
   /**
    * Means encrypt for ciphers, sign for signers, padded for DH, the synchronous enqueuer for
    * codecs, and resumable for sessions.
    */
   public boolean forEncryption;

   /**
    * Builds mode 4 from the config; a negative namedGroup means the explicit group is used instead
    * of a predefined one.
    */
   public CryptoEngine(CryptoProvider provider, DhConfig config) {
      this.mode = 4;
      this.engine = provider;
      int namedGroup = config.namedGroup;
      DhDomainParameters group;
      // A non-negative value selects one of the predefined groups
      if (namedGroup >= 0) {
         // For example, 257 selects FFDHE3072, while a non-negative value outside 256 to 260
         // leaves group null and fails below.
         switch(namedGroup) {
         case 256:
            group = DhNamedGroups.FFDHE2048;
            break;
         case 257:
            group = DhNamedGroups.FFDHE3072;
            break;
         case 258:
            group = DhNamedGroups.FFDHE4096;
            break;
         case 259:
            group = DhNamedGroups.FFDHE6144;
            break;
         case 260:
            group = DhNamedGroups.FFDHE8192;
            break;
         default:
            group = null;
            break;
         }
      } else {
         group = config.explicitGroup;
      }

      if (group == null) {
         MessageLogger.fail("No DH configuration provided");
         throw null;
      }

      // Copies prime, generator, order and private value length out of the chosen group into new
      // domain parameters.
      this.state = new DhDomainParameters(group.prime, group.generator, group.order, group.privateValueLength);
      this.forEncryption = config.padded;
   }

   /**
    * Builds mode 0 with a 20-round ChaCha cipher that stays uninitialised until setKey supplies
    * the key; a Poly1305 MAC is kept in state.
    */
   public CryptoEngine(boolean forEncryption) {
      this.mode = 0;
      ChaChaCipher cipher = new ChaChaCipher();
      cipher.index = 0;
      cipher.engineState = new int[16];
      cipher.workingState = new int[16];
      cipher.keyStream = new byte[64];
      cipher.initialised = false;
      cipher.rounds = 20;
      this.engine = cipher;
      this.state = new Poly1305Mac();
      this.forEncryption = forEncryption;
   }

   /**
    * Signer constructor: the digest stored in state receives update calls, and the mode picks the
    * DSA path (5) or the generic block-engine path.
    */
   public CryptoEngine(Object engine, DigestEngine digest, byte mode) {
      this.mode = mode;
      this.engine = engine;
      this.state = digest;
   }

   /**
    * Cipher constructor for an AEAD or stream engine; the key reaches state later through setKey.
    */
   public CryptoEngine(Object engine, boolean forEncryption, byte mode) {
      this.mode = mode;
      this.engine = engine;
      this.forEncryption = forEncryption;
   }

   /**
    * Mode 1 codec factory: engine supplies the callback thread and state supplies the enqueuer
    * thread for each adapter.
    */
   public CryptoEngine(ThreadSupplier adapterThreads, ThreadSupplier enqueuerThreads) {
      this.mode = 1;
      this.engine = adapterThreads;
      this.state = enqueuerThreads;
      this.forEncryption = true;
   }

   /**
    * Session ids must be non-null and at most 32 bytes; the id is cloned so the caller's array can
    * change without affecting this one.
    */
   public CryptoEngine(byte[] sessionId, TlsSessionParams parameters) {
      this.mode = 7;
      if (sessionId == null) {
         MessageLogger.fail("'sessionID' cannot be null");
         throw null;
      } else if (sessionId.length > 32) {
         MessageLogger.fail("'sessionID' cannot be longer than 32 bytes");
         throw null;
      } else {
         this.engine = PlayerImpl.cloneArray(sessionId);
         this.state = parameters;
         // A session counts as resumable only with a non-empty id and non-null parameters.
         this.forEncryption = sessionId.length > 0 && parameters != null;
      }
   }

   /**
    * Finalises the digest and signs it; this needs init with forSigning true. Any failure reports
    * through MessageLogger.failState and returns null.
    */
   @Override
   public final byte[] generateSignature() throws CryptoException {
      byte[] result = null;
      switch(this.mode) {
      case 5:
         DsaSignerCore signer = (DsaSignerCore)this.engine;
         DigestEngine digest = (DigestEngine)this.state;
         String message;
         if (this.forEncryption) {
            byte[] hash = new byte[digest.getDigestSize()];
            digest.doFinal(hash, 0);
            BigInteger[] rs;
            // Kind 7 reads DSA domain and key types; every other kind is treated as ECDSA.
            switch(signer.kind) {
            case 7: {
               DsaDomain domain = (DsaDomain)signer.key.domain;
               BigInteger q = domain.q;
               BigInteger m = DsaSignerCore.toMessageInteger(q, hash);
               BigInteger x = ((DsaPrivateKey)signer.key).x;
               NonceGenerator kCalculator = (NonceGenerator)signer.kCalculator;
               // Deterministic generators derive k from the key and hash, so they need no random
               // source.
               if (kCalculator.isDeterministic()) {
                  kCalculator.initDeterministic(q, x, hash);
               } else {
                  kCalculator.initRandom(q, signer.random);
               }

               BigInteger k = kCalculator.nextK();
               BigInteger g = domain.g;
               SecureRandom random = signer.random;
               // With no random source set by init, the registry's SecureRandom is used to blind
               // k.
               if (random == null) {
                  random = CryptoRegistry.getSecureRandom();
               }

               // Because g has order q modulo p, adding a multiple of q to the exponent leaves g^k
               // mod p unchanged, so r is the same as for plain k.
               rs = new BigInteger[2];
               // k is blinded with a random multiple of q before exponentiation
               BigInteger r = rs[0] = g.modPow(k.add(BigIntegerUtil.createRandom(random, 7)
                     .add(BigInteger.valueOf(128L)).multiply(q)), domain.p).mod(q);
               // s = k⁻¹·(m + x·r) mod q.
               rs[1] = BigIntegerUtil.modOddInverse(q, k)
                     .multiply(m.add(x.multiply(r))).mod(q);
               break;
            }
            default: {
               EcDomain domain = (EcDomain)signer.key.domain;
               BigInteger n = domain.order;
               int bitLength = n.bitLength();
               int messageBits = hash.length * 8;
               BigInteger e = new BigInteger(1, hash);
               // Keeps only the leftmost bits of the hash that fit the order; for example, a
               // 512-bit hash with a 256-bit n is shifted right by 256.
               if (bitLength < messageBits) {
                  e = e.shiftRight(messageBits - bitLength);
               }

               BigInteger d = ((EcPrivateKey)signer.key).d;
               NonceGenerator kCalculator = (NonceGenerator)signer.kCalculator;
               if (kCalculator.isDeterministic()) {
                  kCalculator.initDeterministic(n, d, hash);
               } else {
                  kCalculator.initRandom(n, signer.random);
               }

               PointMultiplier multiplier = new CombPointMultiplier((byte)0);
               // Draws a new k until both r and s are non-zero, since neither may be zero in a
               // valid signature.
               while(true) {
                  BigInteger k = kCalculator.nextK();
                  // The point is normalised so its affine x coordinate can be read.
                  CurvePoint point = multiplier.multiply(domain.generator, k).normalize();
                  point.checkNormalized();
                  BigInteger r = point.affineX.toBigInteger().mod(n);
                  BigInteger zero = CurveConstants.ZERO;
                  if (!r.equals(zero)) {
                     BigInteger s = BigIntegerUtil.modOddInverse(n, k)
                           .multiply(e.add(d.multiply(r))).mod(n);
                     if (!s.equals(zero)) {
                        rs = new BigInteger[]{r, s};
                        break;
                     }
                  }
               }
               break;
            }
            }

            message = "unable to encode signature";
            try {
               // The order is passed so the encoder can size r and s; an encoding exception drops
               // through to the failure message below.
               return DsaEncoding.encode(signer != null ? signer.getOrder() : null, rs[0], rs[1]);
            } catch (Exception ignored) {
            }
         } else {
            message = "DSADigestSigner not initialised for signature generation.";
         }

         MessageLogger.failState(message);
         return result;
      default:
         // Generic path: the buffered message bytes are copied out in full and passed as one block
         // to the asymmetric engine.
         BufferedDigest buffered = (BufferedDigest)this.state;
         if (this.forEncryption) {
            int size = ((GrowableBuffer)buffered.buffer).size();
            byte[] hash = new byte[size];
            buffered.doFinal(hash, 0);
            result = ((AsymmetricBlockEngine)this.engine).processBlock(hash, size);
         } else {
            MessageLogger.failState("GenericSigner not initialised for signature generation.");
         }

         return result;
      }
   }

   /**
    * Records the direction, accepts a key directly or wrapped with a random source, checks that
    * signing gets a private key and verifying a public one, then resets the digest.
    */
   @Override
   public final void init(boolean forSigning, CipherParams params) {
      this.forEncryption = forSigning;
      switch(this.mode) {
      default:
         AsymmetricKey genericKey;
         if (params instanceof RandomizedParams) {
            genericKey = (AsymmetricKey)((RandomizedParams)params).parameters;
         } else {
            genericKey = (AsymmetricKey)params;
         }

         if (forSigning && !genericKey.isPrivate) {
            MessageLogger.fail("signing requires private key");
            return;
         }

         if (!forSigning && genericKey.isPrivate) {
            MessageLogger.fail("verification requires public key");
            return;
         }

         ((BufferedDigest)this.state).reset();
         ((AsymmetricBlockEngine)this.engine).init(forSigning, params);
         return;
      case 5:
         AsymmetricKey key;
         if (params instanceof RandomizedParams) {
            key = (AsymmetricKey)((RandomizedParams)params).parameters;
         } else {
            key = (AsymmetricKey)params;
         }

         if (forSigning && !key.isPrivate) {
            MessageLogger.fail("Signing Requires Private Key.");
            return;
         }

         if (!forSigning && key.isPrivate) {
            MessageLogger.fail("Verification Requires Public Key.");
            return;
         }

         ((DigestEngine)this.state).reset();
         // The key is stored on the signer; a random source is kept only when signing with a
         // non-deterministic k, and is null otherwise.
         DsaSignerCore signer = (DsaSignerCore)this.engine;
         SecureRandom random = null;
         switch(signer.kind) {
         case 7: {
            DomainKeyParams keyParams;
            SecureRandom providedRandom;
            if (forSigning) {
               if (params instanceof RandomizedParams) {
                  RandomizedParams withRandom = (RandomizedParams)params;
                  keyParams = (DsaPrivateKey)withRandom.parameters;
                  signer.key = keyParams;
                  providedRandom = withRandom.random;
               } else {
                  keyParams = (DsaPrivateKey)params;
                  signer.key = keyParams;
                  providedRandom = null;
               }
            } else {
               keyParams = (DsaPublicKey)params;
               signer.key = keyParams;
               providedRandom = null;
            }

            SecurityStrength.bitsOfSecurityFor(((DsaDomain)keyParams.domain).p);
            CryptoRegistry.localConstraints.get().getClass();
            // A random source passed in with the key wins; otherwise the registry supplies one.
            if (forSigning && !((NonceGenerator)signer.kCalculator).isDeterministic()) {
               if (providedRandom == null) {
                  random = CryptoRegistry.getSecureRandom();
               } else {
                  random = providedRandom;
               }
            }

            signer.random = random;
            return;
         }
         default: {
            DomainKeyParams keyParams;
            SecureRandom providedRandom;
            if (forSigning) {
               if (params instanceof RandomizedParams) {
                  RandomizedParams withRandom = (RandomizedParams)params;
                  keyParams = (EcPrivateKey)withRandom.parameters;
                  signer.key = keyParams;
                  providedRandom = withRandom.random;
               } else {
                  keyParams = (EcPrivateKey)params;
                  signer.key = keyParams;
                  providedRandom = null;
               }
            } else {
               keyParams = (EcPublicKey)params;
               signer.key = keyParams;
               providedRandom = null;
            }

            ((EcDomain)keyParams.domain).curve.getFieldSize();
            CryptoRegistry.checkConstraints();
            if (forSigning && !((NonceGenerator)signer.kCalculator).isDeterministic()) {
               if (providedRandom == null) {
                  random = CryptoRegistry.getSecureRandom();
               } else {
                  random = providedRandom;
               }
            }

            signer.random = random;
            return;
         }
         }
      }
   }

   /**
    * Creates the codec by name, wraps it in an adapter and configures it; if any step throws,
    * whatever was created is released before the exception propagates.
    */
   @Override
   public final AsyncCodecAdapter createAdapter(CodecConfiguration configuration) throws IOException {
      String codecName = configuration.codecInfo.name;
      AsyncCodecAdapter adapter = null;
      MediaCodec codec = null;

      try {
         Trace.beginSection("createCodec:" + codecName);
         codec = MediaCodec.createByCodecName(codecName);
         BufferEnqueuer enqueuer;
         int flags;
         if (this.forEncryption && Build.VERSION.SDK_INT >= 36) {
            enqueuer = new SyncBufferEnqueuer(codec);
            flags = MediaCodec.CONFIGURE_FLAG_USE_CRYPTO_ASYNC;
         } else {
            // Below API 36 or with forEncryption false, input buffers are queued on the enqueuer
            // thread taken from state.
            enqueuer = new AsyncBufferEnqueuer(codec, (HandlerThread)((ThreadSupplier)this.state).get());
            flags = 0;
         }

         // Codec callbacks run on the thread supplied by engine.
         adapter = new AsyncCodecAdapter(codec, (HandlerThread)((ThreadSupplier)this.engine).get(), enqueuer, configuration.loudnessController);
         Trace.endSection();
         Surface surface = configuration.surface;
         // The detached-surface flag is added when no surface is given.
         int configureFlags = surface == null && configuration.codecInfo.detachedSurfaceSupported
               && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
               ? flags | MediaCodec.CONFIGURE_FLAG_DETACHED_SURFACE : flags;
         // For example, flags 4 with no surface, a codec that supports detached surfaces and API
         // 35 or higher gives 12.
         adapter.initialize(configuration.mediaFormat, surface, configuration.crypto, configureFlags);
         return adapter;
      } catch (Exception e) {
         // Releasing the adapter also covers the codec it wraps, so the codec is released directly
         // only when the adapter was never built.
         if (adapter == null) {
            if (codec != null) {
               codec.release();
            }
         } else {
            adapter.release();
         }

         throw e;
      }
   }

   /**
    * Seals or opens one record. In mode 0 the tag is the 16 bytes after the ciphertext; other
    * modes defer to the AeadCipher, whose cipher failures are reported as alert 20.
    */
   public final int doFinal(int inputOffset, int inputLength, int outputOffset, byte[] additionalData, byte[] input, byte[] output) throws AlertException {
      int written = 0;
      switch(this.mode) {
      case 0:
         ChaChaCipher cipher = (ChaChaCipher)this.engine;
         Poly1305Mac mac = (Poly1305Mac)this.state;
         int aadLength;
         // Empty or null associated data adds nothing to the MAC, and its length is recorded as
         // zero.
         if (!PlayerImpl.isNullOrEmpty(additionalData)) {
            aadLength = additionalData.length;
            updateMacPadded(additionalData, 0, additionalData.length);
         } else {
            aadLength = 0;
         }

         int outputLength;
         if (this.forEncryption) {
            // The MAC covers the ciphertext, so encryption has to run before the MAC update.
            cipher.processBytes(inputOffset, inputLength, outputOffset, input, output);
            updateMacPadded(output, outputOffset, inputLength);
            // Both lengths go into the final MAC block as little-endian 64-bit values: associated
            // data length first, then ciphertext length.
            byte[] lengths = new byte[16];
            EndianPack.longToLittleEndian(0, aadLength & 0xffffffffL, lengths);
            EndianPack.longToLittleEndian(8, inputLength & 0xffffffffL, lengths);
            mac.update(lengths, 0, 16);
            // The tag is written directly after the ciphertext, so output needs inputLength + 16
            // bytes from outputOffset.
            mac.doFinal(output, outputOffset + inputLength);
            outputLength = inputLength + 16;
         } else {
            // Input must hold at least the 16-byte tag; the remaining bytes are the ciphertext.
            outputLength = inputLength - 16;
            updateMacPadded(input, inputOffset, outputLength);
            byte[] lengths = new byte[16];
            EndianPack.longToLittleEndian(0, aadLength & 0xffffffffL, lengths);
            EndianPack.longToLittleEndian(8, outputLength & 0xffffffffL, lengths);
            mac.update(lengths, 0, 16);
            mac.doFinal(lengths, 0);
            // The lengths array is reused to hold the computed tag, which is compared in constant
            // time with the tag at the end of the input.
            if (!TlsHelpers.constantTimeEqualAt(16, inputOffset + outputLength, lengths, input)) {
               // bad_record_mac
               throw new AlertException((short)20, null, null);
            }

            // Decryption runs only after the tag matches, so no plaintext is written for a forged
            // record.
            cipher.processBytes(inputOffset, outputLength, outputOffset, input, output);
         }

         return outputLength;
      default:
         AeadCipher aead = (AeadCipher)this.engine;
         if (!PlayerImpl.isNullOrEmpty(additionalData)) {
            aead.processAad(additionalData, additionalData.length);
         }

         int processed = aead.processBytes(inputOffset, inputLength, outputOffset, input, output);
         int finalOffset = outputOffset + processed;
         try {
            // doFinal returns only the bytes it adds, so the total is processed plus that count;
            // it stays 0 if the alert call returns.
            written = processed + aead.doFinal(output, finalOffset);
         } catch (CryptoException e) {
            AlertHelper.raiseFatal(null, e, 20);
         }

         return written;
      }
   }

   /**
    * Sends a single byte to the digest kept in state, choosing its type by mode.
    */
   @Override
   public final void update(byte input) {
      switch(this.mode) {
      case 5:
         ((DigestEngine)this.state).update(input);
         return;
      default:
         ((BufferedDigest)this.state).update(input);
      }
   }

   /**
    * Returns a new parameters object built from the stored fields, so callers never hold the
    * instance kept here.
    */
   public final synchronized TlsSessionParams getParameters() {
      TlsSessionParams params = (TlsSessionParams)this.state;
      return params == null ? null : new TlsSessionParams(params.cipherSuite, params.localCertificate, params.masterSecret, params.negotiatedVersion, params.peerCertificate, params.pskIdentity, params.srpIdentity, params.encodedServerExtensions, params.extendedMasterSecret);
   }

   /**
    * In mode 0 this adds or removes the 16-byte tag; for example, 100 becomes 116 when encrypting
    * and 84 when decrypting.
    */
   public final int getOutputSize(int length) {
      switch(this.mode) {
      case 0:
         if (this.forEncryption) {
            length += 16;
         } else {
            length -= 16;
         }

         return length;
      default:
         return ((AeadCipher)this.engine).getOutputSize(length);
      }
   }

   /**
    * Starts a new record with the given nonce; setKey must have run first, because the key is
    * never passed in here.
    */
   public final void initAuth(byte[] nonce, int macSize) throws AlertException {
      switch(this.mode) {
      case 0:
         ChaChaCipher cipher = (ChaChaCipher)this.engine;
         // Mode 0 accepts only a 12-byte nonce and a 16-byte tag; anything else raises alert 80.
         if (nonce.length != 12 || macSize != 16) {
            // internal_error
            throw new AlertException((short)80, null, null);
         }

         // A null key keeps the key from setKey and replaces only the nonce.
         cipher.init(this.forEncryption, new IvParams(null, nonce, 0, nonce.length));
         // The first key stream block supplies the one-time Poly1305 key
         byte[] firstBlock = new byte[64];
         // Encrypting 64 zero bytes yields block zero of the key stream; its first 32 bytes key
         // Poly1305, and payload encryption then starts at the next block.
         cipher.processBytes(0, 64, 0, firstBlock, firstBlock);
         Poly1305Mac mac = (Poly1305Mac)this.state;
         byte[] macKey = new byte[32];
         System.arraycopy(firstBlock, 0, macKey, 0, 32);
         if (macKey.length != 32) {
            MessageLogger.fail("Poly1305 key must be 256 bits.");
            return;
         }

         // Clamps r as Poly1305 requires and splits it into five 26-bit limbs.
         int t0 = EndianPack.littleEndianToInt(macKey, 0);
         int t1 = EndianPack.littleEndianToInt(macKey, 4);
         int t2 = EndianPack.littleEndianToInt(macKey, 8);
         int t3 = EndianPack.littleEndianToInt(macKey, 12);
         mac.r0 = 67108863 & t0;
         mac.r1 = (t0 >>> 26 | t1 << 6) & 67108611;
         mac.r2 = (t1 >>> 20 | t2 << 12) & 67092735;
         mac.r3 = (t2 >>> 14 | t3 << 18) & 66076671;
         mac.r4 = t3 >>> 8 & 1048575;
         // Multiplying by 5 precomputes reduction, since 2^130 is congruent to 5 modulo the
         // Poly1305 prime.
         mac.s1 = mac.r1 * 5;
         mac.s2 = mac.r2 * 5;
         mac.s3 = mac.r3 * 5;
         mac.s4 = mac.r4 * 5;
         // The second 16 bytes form s, which is added to the result at the end.
         mac.k0 = EndianPack.littleEndianToInt(macKey, 16);
         mac.k1 = EndianPack.littleEndianToInt(macKey, 20);
         mac.k2 = EndianPack.littleEndianToInt(macKey, 24);
         mac.k3 = EndianPack.littleEndianToInt(macKey, 28);
         // Clearing the accumulator and block offset stops one record's MAC from carrying into the
         // next.
         mac.currentBlockOffset = 0;
         mac.h4 = 0;
         mac.h3 = 0;
         mac.h2 = 0;
         mac.h1 = 0;
         mac.h0 = 0;
         // The key-stream block is wiped once the MAC key has been derived from it.
         Arrays.fill(firstBlock, (byte)0);
         return;
      default:
         // Other cipher modes rebuild the AEAD parameters from the key that setKey left in state.
         AeadCipher aead = (AeadCipher)this.engine;
         boolean encrypt = this.forEncryption;
         KeyBytes key = (KeyBytes)this.state;
         AeadParams params = new AeadParams();
         params.key = key;
         params.nonce = PlayerImpl.cloneArray(nonce);
         // The tag size is given in bytes and converted to bits; for example, 16 becomes 128.
         params.macSizeBits = macSize * 8;
         params.associatedText = null;
         aead.init(encrypt, params);
      }
   }

   /**
    * For stream-cipher modes, combines the key saved by setKey with the given IV slice; setKey
    * must come first.
    */
   public final void initCipher(byte[] iv, int offset, int length) {
      ((StreamCipherEngine)this.engine).init(this.forEncryption, new IvParams((KeyBytes)this.state, iv, offset, length));
   }

   /**
    * Finalises the digest and checks the signature; this needs init with forSigning false. Any
    * exception during decoding or checking yields false.
    */
   @Override
   public final boolean verifySignature(byte[] signature) {
      boolean verified = false;
      switch(this.mode) {
      default:
         BufferedDigest buffered = (BufferedDigest)this.state;
         if (!this.forEncryption) {
            int size = ((GrowableBuffer)buffered.buffer).size();
            byte[] hash = new byte[size];
            buffered.doFinal(hash, 0);
            try {
               byte[] decrypted = ((AsymmetricBlockEngine)this.engine).processBlock(signature, signature.length);
               // A block engine can drop leading zero bytes; for example, a 31-byte result checked
               // against 32 bytes gets one zero byte in front.
               if (decrypted.length < size) {
                  byte[] padded = new byte[size];
                  System.arraycopy(decrypted, 0, padded, size - decrypted.length, decrypted.length);
                  decrypted = padded;
               }

               // A constant-time comparison keeps the time taken from revealing where the first
               // mismatch is.
               verified = PlayerImpl.constantTimeEquals(decrypted, hash);
            } catch (Exception ignored) {
            }
         } else {
            MessageLogger.failState("GenericSigner not initialised for verification");
         }

         return verified;
      case 5:
         DsaSignerCore signer = (DsaSignerCore)this.engine;
         DigestEngine digest = (DigestEngine)this.state;
         if (!this.forEncryption) {
            byte[] hash = new byte[digest.getDigestSize()];
            digest.doFinal(hash, 0);
            try {
               // Decodes r and s against the signer's order, then hands them with the hash to the
               // signer's own check.
               BigInteger[] rs = DsaEncoding.decode(signer != null ? signer.getOrder() : null, signature);
               verified = signer.verify(rs[0], rs[1], hash);
            } catch (Exception ignored) {
            }
         } else {
            MessageLogger.failState("DSADigestSigner not initialised for verification");
         }

         return verified;
      }
   }

   /**
    * Mode 0 keys ChaCha at once with a zero placeholder nonce that initAuth replaces; other modes
    * only store the key for initAuth or initCipher.
    */
   public final void setKey(byte[] key, int offset, int length) {
      switch(this.mode) {
      case 0:
         KeyBytes keyBytes = new KeyBytes(key, offset, length);
         ((ChaChaCipher)this.engine).init(this.forEncryption, new IvParams(keyBytes, ZERO_BUFFER, 0, 12));
         return;
      default:
         this.state = new KeyBytes(key, offset, length);
      }
   }

   // Feeds the MAC and pads its input with zeros up to a 16-byte boundary
   public final void updateMacPadded(byte[] data, int offset, int length) {
      Poly1305Mac mac = (Poly1305Mac)this.state;
      mac.update(data, offset, length);
      // For example, a length of 20 leaves 4, so 12 zero bytes follow; a multiple of 16 adds no
      // padding.
      int remainder = length % 16;
      if (remainder != 0) {
         mac.update(ZERO_BUFFER, 0, 16 - remainder);
      }
   }

   /**
    * Sends a byte range to the digest kept in state, choosing its type by mode.
    */
   @Override
   public final void update(byte[] input, int offset, int length) {
      switch(this.mode) {
      default:
         ((BufferedDigest)this.state).update(input, offset, length);
         return;
      case 5:
         ((DigestEngine)this.state).update(input, offset, length);
      }
   }
}
