/*
 * One class plays many roles, chosen by the kind number that each constructor sets, and the three
 * untyped slots hold the values for that role. Each interface method switches on kind, or assumes
 * a single kind, and casts the slots. The roles are: a URI, action and type rendered by toString;
 * composite encoders that pick one of two delegates; a frame decoder; a task disposer; an AES-CMAC
 * function; token callbacks that chain a follow-up request; a deep-cloneable entry list; a panel
 * factory; and a lazily created singleton. Calling a method meant for another kind fails with a
 * ClassCastException or NullPointerException when a slot is cast or dereferenced.
 */
package app.codec;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import core.AuthCallback;

import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.options.IndexQuote;
import app.options.MarketSession;
import app.order.ui.ContextModule;
import app.order.ui.InfoPanel;
import app.order.ui.OrderPanel;
import app.order.ui.PanelController;
import bitmaps.BitmapHolder;
import bitmaps.FrameReader;
import kotlin.jvm.internal.Intrinsics;
import client.RequestDispatcher;
import core.ByteOps;
import core.CmacUtil;
import core.KeyValidator;
import core.KeyedPrf;
import core.LinkRequest;
import core.RequestService;
import core.ResultCallback;
import core.TokenCall;
import core.TokenResult;
import core.UpdateRequest;
import errors.StatusMapper;
import imaging.DecodeMode;
import imaging.ResultEncoder;
import imaging.SourceDecoder;
import imaging.StreamEncoder;
import inject.InstanceSource;
import params.Credentials;
import pool.BitmapStore;
import records.TimedEntry;
import resources.ResourceRef;
import scheduling.TaskRegistry;
import sources.SourceWrapper;
import tasks.CompletionListener;
import tasks.PendingTask;
import wrappers.ImageWrapper;

// Shared holder whose behaviour depends on kind; the three slots hold kind-specific values.
public class CodecHolder implements StreamEncoder, SourceDecoder, ResultEncoder, CompletionListener, KeyedPrf, ResultCallback, InstanceSource {
    /**
     * Lazily created by getInstance with kind 12; no other code here assigns it.
     */
    public static CodecHolder instance;
    /**
     * Selects the branch in every switch below; constructors fix it, so a holder keeps one role
     * for its lifetime.
     */
    public int kind;
    public Object first;
    public Object second;
    public Object third;


    /**
     * Kind 12 gets two fresh IndexQuote slots and leaves third null until getLazyHolder fills it;
     * every other kind gets two empty TimedEntry values and an empty list.
     */
    public CodecHolder(int x){
        kind = x;
        if(kind!=12){
            first = new TimedEntry("",0,null);
            second = new TimedEntry("",0,null);
            third = new ArrayList<>();
        }
        else {
            first = new IndexQuote();
            second = new IndexQuote();
        }
    }

    public CodecHolder(Intent intent)
    {
        // Copies the intent's data, action and type into a kind 0 holder, for example for
        // toString.
        this(intent.getData(), intent.getAction(), intent.getType());
    }

    public CodecHolder(Uri uri, String action, String type) {
        kind=0;
        first=uri;
        second=action;
        third=type;
    }

    /**
     * The second encoder goes into third, so second stays null and getId can use it as its cache.
     */
    public CodecHolder(StreamEncoder first, StreamEncoder second) {
        kind=1;
        this.first=first;
        this.third=second;
    }

    public CodecHolder(FrameReader first, BitmapStore second, DecodeMode third) {
        kind=2;
        this.first=first;
        this.second=second;
        this.third=third;
    }

    /**
     * Builds a new FrameReader for each holder made this way.
     */
    public CodecHolder(BitmapStore pool, DecodeMode mode) {
        this(new FrameReader(), pool, mode);
    }


    /**
     * As with kind 1, second is left null so getId can compute and cache the combined id later.
     */
    public CodecHolder(ResultEncoder first, ResultEncoder second) {
        kind=3;
        this.first=first;
        this.third=second;
    }

    /**
     * Holds what dispose needs: the registry, the key to remove from it and the future to cancel.
     */
    public CodecHolder(TaskRegistry first, String second, ScheduledFuture<?> third) {
        kind=4;
        this.first=first;
        this.second=second;
        this.third=third;
    }

    /**
     * Precomputes the CMAC subkeys once per key. The key is encrypted over a zero block, the first
     * subkey is derived from that result, and the second subkey from the first. These are stored
     * in second and third for compute to reuse.
     */
    public CodecHolder(byte[] key) throws GeneralSecurityException {
        kind=5;
        KeyValidator.checkKeySize(key.length);
        this.first = new SecretKeySpec(key, "AES");
        Cipher cipher = this.createAesCipher();
        cipher.init(Cipher.ENCRYPT_MODE, (SecretKey)this.first);
        byte[] subkeys = cipher.doFinal(new byte[16]);
        Object tmp = CmacUtil.deriveSubkey(subkeys);
        this.second= tmp;
        this.third = CmacUtil.deriveSubkey((byte[]) tmp);
    }

    /**
     * Kinds 6 to 8 store their arguments out of parameter order: the dispatcher goes in third, the
     * request or credentials in first and the callback in second. onSuccess and onFailure rely on
     * this layout.
     */
    public CodecHolder(RequestDispatcher first, Credentials second, AuthCallback third) {
        kind=6;
        this.third=first;
        this.first=second;
        this.second=third;
    }

    public CodecHolder(RequestDispatcher first, UpdateRequest second, AuthCallback third) {
        kind=7;
        this.third=first;
        this.first=second;
        this.second=third;
    }
    public CodecHolder(RequestDispatcher first, LinkRequest second, AuthCallback third) {
        kind=8;
        this.third=first;
        this.first=second;
        this.second=third;
    }

    /**
     * The given entry is kept as first and a clone of it as second, so later changes to first
     * leave second as a snapshot; the entry list starts empty.
     */
    public CodecHolder(TimedEntry first) {
        kind=9;
        this.first=first;
        this.second = first.clone();
        List<TimedEntry> entries = new ArrayList<TimedEntry>();
        this.third = entries;
    }

    public CodecHolder(byte[] first, String second, String third) {
        kind=10;
        this.first=first;
        this.second=second;
        this.third=third;
    }

    public CodecHolder(InstanceSource first, InstanceSource second, InstanceSource third) {
        kind=11;
        this.first = first;
        this.second=second;
        this.third=third;
    }

    /**
     * Refuses to build the cipher when CmacUtil reports incompatibility, which the message
     * attributes to FIPS mode. ECB without padding is used only on single 16-byte blocks.
     */
    public static Cipher createAesCipher() throws GeneralSecurityException {
        if (!CmacUtil.isCompatible(1)) {
            throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
        } else {
            return Cipher.getInstance("AES/ECB/NoPadding");
        }
    }

    /**
     * Creates the kind 12 instance on first call and returns the same object afterwards; there is
     * no locking around the null check.
     */
    public static CodecHolder getInstance(){
        if(instance==null)
            instance = new CodecHolder(12);
        return instance;
    }

    @Override public boolean encode(Object data, OutputStream os) {
        switch (kind){
            case 1:
                SourceWrapper data2 = (SourceWrapper) data;
                InputStream is = data2.stream;
                // A wrapper with a stream goes to the stream encoder in first; otherwise its file
                // source goes to the encoder in third.
                if (is != null) {
                    return((StreamEncoder) first).encode(is, os);
                } else {
                    return((StreamEncoder) third).encode(data2.fileSource, os);
                }
            default:
                return encodeImage((ResourceRef) data, os);
        }
    }

    @Override public String getId() {
        String ret = null;
        switch (kind){
            case 1:
                // The combined id is built once from both delegates' ids and cached in second, so
                // later calls return the same string.
                if ((String)second== null){
                    second = ((StreamEncoder)(first)).getId() + ((StreamEncoder)(third)).getId();
                }

                ret =(String) second;
                break;
            case 2:
                ret = "FileDescriptorBitmapDecoder.com.bumptech.glide.load.data.bitmap";
                break;
            default:
                // Used by kind 3 and any other kind not listed, with the same caching in second as
                // kind 1.
                if((String) second==null){
                    second = ((ResultEncoder)(first)).getId() + ((ResultEncoder)(third)).getId();
                }
                ret =(String) second;

        }
        return ret;
    }



    @Override
    public ResourceRef decode(Object source, int width, int height) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor)source;
        FrameReader m = (FrameReader) first;
        BitmapStore a=(BitmapStore)second;
        DecodeMode p=(DecodeMode)third;
        Objects.requireNonNull(m);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            // getFrameAtTime with no time argument lets the retriever pick a representative frame;
            // the result may be null if none can be extracted.
            mediaMetadataRetriever.setDataSource(parcelFileDescriptor.getFileDescriptor());
            frame = mediaMetadataRetriever.getFrameAtTime();
        } finally {
            // The retriever and descriptor are released before wrapping, also when decoding
            // throws, so the source cannot be read again.
            mediaMetadataRetriever.release();
            parcelFileDescriptor.close();
        }
        // The frame is wrapped together with the BitmapStore from second.
        ResourceRef tmp = BitmapHolder.wrap(frame, (BitmapStore)second);
        return tmp;
    }

    public boolean encodeImage(ResourceRef<ImageWrapper> dataj, OutputStream os) {
        ImageWrapper dataw2 = dataj.get();
        ResourceRef<Bitmap> data2 = dataw2.bitmapResource;
        // Prefers the bitmap resource with the encoder in first; only when it is null does the
        // wrapper's fallback go to the encoder in third.
        return data2 != null ? ((ResultEncoder) first).encode(data2, os) : ((ResultEncoder) third).encode(dataw2.fallback, os);
    }

    @Override
    public void onSuccess(Object o){
        String v=null;
        switch (kind) {
            // Kind 6 turns the received token and stored credentials into a TokenCall and
            // dispatches it, reporting to the stored callback.
            case 6:
                v = ((TokenResult) o).token;
                TokenCall w = new TokenCall((Credentials) first, v);
                RequestDispatcher tmp = (RequestDispatcher) third;
                tmp.dispatch(w, (AuthCallback) second);
                break;
            case 7:
                // Kind 7 writes the token into the stored update request and sends it through the
                // dispatcher's service, with a new AuthCallback that wraps this holder.
                v = ((TokenResult) o).token;
                UpdateRequest k = (UpdateRequest) first;
                k.token = v;
                RequestService bc = (RequestService) ((RequestDispatcher) third).service;
                bc.sendUpdate(k, new AuthCallback(this, (ResultCallback) this));
                break;
            default:
                TokenResult result = (TokenResult) o;
                LinkRequest m = (LinkRequest) first;
                // tokenSet is set before the token is checked, so it stays true even if
                // checkNotEmpty rejects a null or empty token.
                m.tokenSet = true;
                v = result.token;
                com.google.android.gms.common.internal.Preconditions.checkNotEmpty(v);
                m.token = v;

                RequestService be = (RequestService) ((RequestDispatcher) third).service;
                be.sendLink((LinkRequest) first, new AuthCallback(this, this, null));


        }
    }

    @Override
    public void onFailure(String v){
        Status status =null ;
        switch (kind) {
            case 6:
                // Every kind handles failure the same way: the code string becomes a Status that
                // goes to the callback stored in second.
                status=StatusMapper.fromCode(v);
                ((AuthCallback) second).A(status);
                break;

            case 7:
                status=StatusMapper.fromCode(v);
                ((AuthCallback) second).A(status);
                break;
            default:
                status=StatusMapper.fromCode(v);
                ( (AuthCallback) second).A(status);
        }

    }

    @Override
    public Object get(){
        // Each call builds a new PanelController from whatever the two sources return and the
        // context that third provides.
        Object infoPanel = ((InstanceSource) first).get();
        OrderPanel orderPanel = (OrderPanel) ((InstanceSource) second).get();
        Context context = ((ContextModule) third).provideContext();
        return new PanelController((InfoPanel) infoPanel,orderPanel,context);
    }



    @Override
    public void dispose(PendingTask task){
        TaskRegistry registry = (TaskRegistry) first;
        String key = (String) second;
        ScheduledFuture sf = (ScheduledFuture) third;
        // Only the map removal is done under the lock on the pending collection; the future is
        // then cancelled with false, so a run already in progress is not interrupted.
        synchronized (registry.pending) {
            registry.pending.remove(key);
        }
        sf.cancel(false);
    }

    public MarketSession getLazyHolder(){
        MarketSession m = (MarketSession)third;
        // Creates the session on first use and stores it in third, so later calls return the same
        // object.
        if(m==null) {
            m = new MarketSession();
            third = m;
        }
        return m;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Object h = null;

        switch(kind){
            case 9:
                // The constructor clones first again for its own second slot; each list entry is
                // then cloned into the new holder's empty list, so the two lists share no entries.
                h = new CodecHolder(((TimedEntry) first).clone());
                List<TimedEntry> entries = (List<TimedEntry>) this.third;
                for (TimedEntry cloneable : entries) {
                    ((List<TimedEntry>)((CodecHolder) h).third ).add(cloneable.clone());
                }

                break;
            default:
                // Every kind except 9 gets Object.clone's field-by-field copy, so the slots refer
                // to the same objects.
                h = super.clone();
        }
        return h;
    }

    // AES-CMAC over data, truncated to outputLength bytes.
    @Override
    public byte[] compute(byte[] data, int outputLength) throws GeneralSecurityException {
        // One AES block is 16 bytes, so larger outputs are rejected; a negative length would fail
        // later in Arrays.copyOf.
        if (outputLength > 16) {
            throw new InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes");
        } else {
            Cipher cipher = createAesCipher();
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey)(this.first));
            byte[] res = null;
            // k is the block count, and an empty input counts as one block. For example, 32 bytes
            // gives k=2 full blocks, 20 bytes gives k=2 with a partial last block, and 0 bytes
            // gives k=1, padded.
            int k = Math.max(1, (int)Math.ceil((double)data.length / 16.0));
            byte[] xn = new byte[16];
            byte[] outdata;
            byte[] m_last;
            // A full last block is XORed with the first subkey; a partial or empty one is padded
            // and XORed with the second subkey.
            if (k * 16 == data.length) {
                outdata = (byte[])this.second;
                m_last = ByteOps.xorRange(data, (k - 1) * 16, outdata, 0, 16);
            } else {
                outdata = CmacUtil.pad(Arrays.copyOfRange(data, (k - 1) * 16, data.length));
                m_last = ByteOps.xor(outdata, (byte[]) this.third);
            }

            // CBC-chains every block but the last, starting from a zero block.
            for(int i = 0; i < k - 1; ++i) {
                byte[] y = ByteOps.xorRange(xn, 0, data, i * 16, 16);
                xn = cipher.doFinal(y);
            }

            byte[] y = ByteOps.xor(m_last, xn);
            res = cipher.doFinal(y);
            // Keeps the leading outputLength bytes of the final block.
            res= Arrays.copyOf(res, outputLength);
            return res;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("NavDeepLinkRequest");
                sb.append("{");
                // Only non-null parts are printed; for example, a URI with no action or type gives
                // NavDeepLinkRequest{ uri=… } with the URI's string form.
                if ((Uri) first != null) {
                    sb.append(" uri=");
                    sb.append(String.valueOf((Uri) first));
                }
                if ((String) second != null) {
                    sb.append(" action=");
                    sb.append((String) second);
                }
                if ((String) third != null) {
                    sb.append(" mimetype=");
                    sb.append((String) third);
                }
                String s = sb.append(" }").toString();
                Intrinsics.checkNotNullExpressionValue(s, "sb.toString()");
                return s;
            default:
                return super.toString();
        }
    }

}
