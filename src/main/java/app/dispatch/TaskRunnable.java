/*
 * Carries out one deferred action, chosen by kind, each time run is called on whatever thread runs
 * this Runnable. Each constructor fixes kind from its argument types and stores the receiver in
 * target and the argument in payload. run switches on kind, casts both fields back to exactly
 * those types and performs one action: forwarding the payload to a callback, finishing a job,
 * throwing a strict-mode violation, updating factory state under the factory's monitor, loading a
 * bitmap into a result, or rebuilding an option chain list and its totals on a fragment. The
 * constructor types and the casts in run must stay paired.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.optionChain.ViewOptionChainFragment;

import androidx.core.content.res.ResourcesCompat.FontCallback;

import messaging.IntentReceiver;
import messaging.BitmapSource;

import app.adapter.OptionChainAdapter;
import app.codec.CodecHolder;
import app.options.ChainStats;
import app.options.IndexQuote;
import app.options.StrikeEntry;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import providers.ProviderConstants;
import providers.SetFactory;
import providers.UninitializedSentinel;
import providers.DelegateFactory;

import strictmode.FragmentStrictMode;
import strictmode.Violation;
import v4.BitmapCallback;
import events.Event;
import events.EventListener;
import inject.Provider;
import deferred.Releasable;
import androidx.core.util.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * A single Runnable that carries out one of several deferred actions.
 * The action is selected by {@link #kind}, which each constructor sets.
 */
public final class TaskRunnable implements Runnable {

    // 0 = typeface delivery to a FontCallback
    // 1 = strict-mode violation handed to the policy's listener
    // 2 = strict-mode penalty death
    // 3 = job completion
    // 4 = delegate assignment on a DelegateFactory
    // 5 = provider registration on a SetFactory
    // 6 = event dispatch to a listener
    // 7 = intent handling
    // 8 = bitmap loading
    // 9 = option chain list update on the fragment
    public final int kind;
    /**
     * Receiver of the action; run casts it back to the type its constructor accepted, which is the
     * only place it is assigned.
     */
    public final Object target;
    /**
     * Argument of the action; like target, it is cast back according to kind and never checked
     * again.
     */
    public final Object payload;

    public TaskRunnable(FontCallback target, Typeface payload) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
    }

    public TaskRunnable(JobInfoSchedulerService target, JobParameters payload) {
        this.kind = 3;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The list is read as StrikeEntry rows; kind 9 has no case label in run and is handled by its
     * default branch.
     */
    public TaskRunnable(ViewOptionChainFragment target, ArrayList payload) {
        this.kind = 9;
        this.target = target;
        this.payload = payload;
    }

    public TaskRunnable(IntentReceiver target, Intent payload) {
        this.kind = 7;
        this.target = target;
        this.payload = payload;
    }

    public TaskRunnable(BitmapSource target, BitmapCallback payload) {
        this.kind = 8;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The String is only the name placed in the PENALTY_DEATH log message, not a receiver.
     */
    public TaskRunnable(String target, Violation payload) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
    }

    /**
     * run casts the entry's key, not its value, to EventListener; the value is ignored.
     */
    public TaskRunnable(Map.Entry target, Event payload) {
        this.kind = 6;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Shares the Provider payload type with the next constructor; only the target type separates
     * kind 5 from kind 4.
     */
    public TaskRunnable(SetFactory target, Provider payload) {
        this.kind = 5;
        this.target = target;
        this.payload = payload;
    }

    public TaskRunnable(DelegateFactory target, Provider payload) {
        this.kind = 4;
        this.target = target;
        this.payload = payload;
    }

    public TaskRunnable(FragmentStrictMode.Policy target, Violation payload) {
        this.kind = 1;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Casts in each branch rely on kind matching the constructor that set it; kinds 0 to 8
        // have labels and kind 9 falls to default.
        switch (this.kind) {
            // FontCallback receives the typeface
            case 0:
                ((FontCallback) this.target).onFontRetrieved((Typeface) this.payload);
                return;

            // FragmentStrictMode hands the violation to the policy's listener
            case 1: {
                FragmentStrictMode.Policy policy = (FragmentStrictMode.Policy) this.target;
                Violation violation = (Violation) this.payload;
                FragmentStrictMode strictMode = FragmentStrictMode.INSTANCE;
                // These checks throw before the listener is reached if the policy or the violation
                // is null.
                Intrinsics.checkNotNullParameter(policy, "$policy");
                Intrinsics.checkNotNullParameter(violation, "$violation");
                policy.listener.onViolation(violation);
                return;
            }

            // FragmentStrictMode penalty death: log and throw the violation
            case 2: {
                String fragmentName = (String) this.target;
                Violation violation = (Violation) this.payload;
                FragmentStrictMode strictMode = FragmentStrictMode.INSTANCE;
                Intrinsics.checkNotNullParameter(violation, "$violation");
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
                // Throwing the violation itself ends run with it on the running thread; the log
                // line above is the only record written first.
                throw violation;
            }

            // JobInfoSchedulerService complete
            case 3: {
                JobInfoSchedulerService thisService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.payload;
                int serviceToken = JobInfoSchedulerService.n;
                // Passing false tells the job scheduler the work is done and must not be
                // rescheduled.
                thisService.jobFinished(jobParameters, false);
                return;
            }

            // DelegateFactory set
            case 4: {
                DelegateFactory delegateFactory = (DelegateFactory) this.target;
                Provider provider = (Provider) this.payload;
                int initToken = ProviderConstants.INIT_TOKEN;
                // A delegate other than the NOT_SET sentinel means one was already assigned, so a
                // second assignment fails before any state is touched.
                if (delegateFactory.delegate != UninitializedSentinel.NOT_SET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Releasable releasable;
                // Taking pending and storing the delegate under the factory's monitor makes both
                // changes visible together to any code that synchronizes on the same factory.
                synchronized (delegateFactory) {
                    releasable = delegateFactory.pending;
                    delegateFactory.pending = null;
                    delegateFactory.delegate = provider;
                }
                // Throws NullPointerException when nothing was pending, but only after the
                // delegate has already been stored.
                Objects.requireNonNull(releasable);
                // Hands the newly assigned provider to whatever was waiting on the factory.
                releasable.handle(provider);
                return;
            }

            // SetFactory: add the provider, or its value once values exist
            case 5: {
                SetFactory setFactory = (SetFactory) this.target;
                Provider provider = (Provider) this.payload;
                int initToken = ProviderConstants.INIT_TOKEN;
                synchronized (setFactory) {
                    Set set = setFactory.values;
                    Set providerSet = setFactory.providers;
                    Object obj = provider;
                    // Before values exist the provider itself joins the providers set; once values
                    // exist it is resolved now with get, so a late registration still shows up
                    // among the values.
                    if (set == null) {
                        set = providerSet;
                    } else {
                        obj = provider.get();
                    }
                    // Set.add leaves the set unchanged when an equal element is already present.
                    set.add(obj);
                }
                return;
            }

            // Event dispatch to the entry's listener
            case 6: {
                Map.Entry entry = (Map.Entry) this.target;
                Event event = (Event) this.payload;
                ((EventListener) entry.getKey()).onEvent(event);
                return;
            }

            // IntentReceiver intent
            case 7:
                ((IntentReceiver) this.target).handleIntent((Intent) this.payload);
                return;

            // BitmapSource loads the bitmap and reports result or failure
            case 8: {
                BitmapSource bitmapSource = (BitmapSource) this.target;
                BitmapCallback bitmapCallback = (BitmapCallback) this.payload;
                // Checked outside the try, so a null source propagates from run instead of
                // reaching the callback.
                Objects.requireNonNull(bitmapSource);
                try {
                    // Any Exception from loading, runtime ones included, goes to setException;
                    // Errors are not caught and propagate.
                    Bitmap bitmap = bitmapSource.loadBitmap();
                    bitmapCallback.result.setResult(bitmap);
                    return;
                } catch (Exception e) {
                    bitmapCallback.result.setException(e);
                    return;
                }
            }

            // ViewOptionChainFragment list update
            default: {
                ViewOptionChainFragment fragment = (ViewOptionChainFragment) this.target;
                ArrayList arrayList = (ArrayList) this.payload;
                if (!fragment.isAdded()) return; // the user left the chain before the delayed list arrived
                // Hides the empty-state view because a list has arrived, even if it holds no rows.
                fragment.emptyViewScrollView.setVisibility(View.INVISIBLE);
                OptionChainAdapter adapter = fragment.optionChainAdapter;
                // First delivery creates the adapter with the list and attaches it to the
                // RecyclerView.
                if (adapter == null) {
                    fragment.optionChainAdapter = new OptionChainAdapter(fragment.requireActivity(), arrayList);
                    fragment.optionChainRecyclerView.setAdapter(fragment.optionChainAdapter);
                } else {
                    // Later deliveries reuse the adapter: the rows are swapped in, every total is
                    // zeroed, and one pass over the rows rebuilds them.
                    adapter.strikes = arrayList;
                    ChainStats chainStats = adapter.chainStats;
                    chainStats.callOpenInterestSum = 0L;
                    chainStats.putOpenInterestSum = 0L;
                    chainStats.callOiChangeSum = 0L;
                    chainStats.maxOpenInterest = 0L;
                    chainStats.putVolumeSum = 0L;
                    chainStats.spotRowIndex = 0;
                    chainStats.putOiChangeSum = 0L;
                    chainStats.callVolumeSum = 0L;
                    // heaviest restarts as the pair (0, 0.0) so the pass can replace it.
                    chainStats.heaviest = new Pair<>(0, Double.valueOf(0.0d));
                    for (int index = 0; index < arrayList.size(); index++) {
                        int strike = ((StrikeEntry) arrayList.get(index)).strike;
                        // Step 50 and the first quote in CodecHolder apply when the underlying
                        // equals the checked name; any other underlying uses step 100 and the
                        // second quote.
                        int step = 50;
                        int spot = 0;
                        // The underlying is read from the call contract, or from the put contract
                        // when there is no call; a row with neither keeps spot 0 and step 50.
                        if (((StrikeEntry) arrayList.get(index)).callContract != null) {
                            if (!((StrikeEntry) arrayList.get(index)).callContract.underlying.equals("NIFTY")) {
                                // The cast to int drops the fractional part of the quote price.
                                spot = (int) ((IndexQuote) CodecHolder.getInstance().second).price;
                                step = 100;
                            } else {
                                spot = (int) ((IndexQuote) CodecHolder.getInstance().first).price;
                            }
                        } else if (((StrikeEntry) arrayList.get(index)).putContract != null) {
                            if (!((StrikeEntry) arrayList.get(index)).putContract.underlying.equals("NIFTY")) {
                                spot = (int) ((IndexQuote) CodecHolder.getInstance().second).price;
                                step = 100;
                            } else {
                                spot = (int) ((IndexQuote) CodecHolder.getInstance().first).price;
                            }
                        }
                        // Distance counts whole steps between spot and strike, truncated: spot
                        // 22437, strike 22300, step 50 gives 137 / 50 = 2.
                        int distance = Math.abs(spot - ((StrikeEntry) arrayList.get(index)).strike) / step;
                        // Each row adds its figures to the totals along with its step distance
                        // from spot.
                        adapter.chainStats.accumulate((StrikeEntry) arrayList.get(index), distance);
                        // the row whose strike lies within one step below the spot price
                        int diff = spot - strike;
                        // With spot 22437 and step 50, strike 22400 (diff 37) matches and strike
                        // 22450 (diff -13) does not. The last matching row wins, and if none
                        // match, spotRowIndex stays 0.
                        if (diff >= 0 && diff < step) {
                            adapter.chainStats.spotRowIndex = index;
                        }
                    }
                    // Full refresh, since both the rows and every total may have changed.
                    adapter.notifyDataSetChanged();
                }
                // Any failure while scrolling is swallowed so the progress bar is still hidden and
                // the list still shown below.
                try {
                    LinearLayoutManager linearLayoutManager = fragment.layoutManager;
                    // Reads the index through the fragment's adapter field, which at this point
                    // holds either the adapter just created or the one recomputed above.
                    int position = fragment.optionChainAdapter.chainStats.spotRowIndex;
                    // getHeight returns 0 before the view is laid out, which gives an offset of 0
                    // and puts the row at the top.
                    int height = fragment.optionChainRecyclerView.getHeight();
                    // The ATM row is placed half the list height from the top; a restored scroll
                    // state does not override the requested position.
                    linearLayoutManager.scrollToPositionWithOffset(position, height / 2);
                } catch (Exception ignored) {
                }
                // Runs on both paths, after the adapter is set and the scroll requested, swapping
                // the loading indicator for the list.
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.optionChainRecyclerView.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

}
