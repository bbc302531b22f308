/*
 * Builds the profile screen. onCreateView binds the views, seeds first-run settings, and wires
 * each button to a profile.handlers listener that receives this fragment. It then shows the
 * signed-in Google account when there is one and fills in the fund summary. The public fields are
 * how those listeners reach this fragment's views and state, so they are only populated after
 * onCreateView has run. updatePortfolioSummary reads every stored position, has SoltaVelManager
 * recalculate margin, and writes the three fund figures as rupee strings. The static helpers save
 * the fund, restart Google sign-in by signing out first, and open a feedback email.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.assetpack.AppUtilsKt;
import app.database.PortfolioDbHelper;
import app.options.PortfolioPosition;
import app.order.ui.OrderUiUtils;
import app.ui.listeners.ActionDispatcher;
import app.soltavel.SoltaVelManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import profile.handlers.ContactUsClickListener;
import profile.handlers.HelpWatchlistClickListener;
import profile.handlers.LogoutClickListener;
import profile.handlers.MembershipDetailsClickListener;
import profile.handlers.OrderNotificationToggleListener;
import profile.handlers.ProfileOptionClickListener;
import profile.handlers.ProfileViewModel;
import profile.handlers.PrivacyClickListener;
import profile.handlers.ResetAppDataClickListener;
import profile.handlers.ResetFundClickListener;
import profile.handlers.SetFundDialogClickListener;
import profile.handlers.SignInAgainClickListener;
import profile.handlers.SignOutCompleteListener;
import profile.handlers.TermsClickListener;

public class ProfileFragment extends Fragment {

    /**
     * orderNotificationOn mirrors the stored "is_order_notification_on" preference and is
     * refreshed each time updateOrderNotificationButton runs.
     */
    public boolean orderNotificationOn = true, premiumUser = false;
    public Dialog dialog;
    public Button resetDatabaseButton;
    public Button logoutButton;
    public TextView usedMarginText;
    public TextView userNameText, userEmailText;
    public CircleImageView userImage;
    public Button signInAgainButton;
    public Button aboutUsButton;

    public TextView setFundButton, resetFundButton;
    public TextView availableFundText, availableFundToTradeText;
    public ImageView proCrownImage, headerImageOne, headerImageTwo,
            headerImageThree, headerImageFour;

    public Button termsButton;
    public Button privacyButton;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Stores the fund as a float under "available_fund" in the "virtual_fund" preferences. Because
     * apply() writes asynchronously, true means the edit was queued rather than written to disk.
     * False is returned only when something inside the try throws; requireActivity runs before the
     * try, so a detached fragment throws straight to the caller instead.
     */
    public static boolean saveAvailableFund(ProfileFragment profileFragment, float fund) {
        Context applicationContext = profileFragment.requireActivity().getApplicationContext();
        boolean saved = false;
        try {
            SharedPreferences.Editor editor = applicationContext.getSharedPreferences("virtual_fund", Context.MODE_PRIVATE).edit();
            editor.putFloat("available_fund", fund);
            editor.apply();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * Signs the Google client out first and leaves every later step to SignOutCompleteListener.
     * The options mirror LoginActivity's, so the same ID-token request applies. The context must
     * be an Activity, because it is cast for the lifecycle-scoped listener, and any other Context
     * raises ClassCastException.
     */
    public static void signIn(ProfileFragment profileFragment, Context context) {

            // Sign-in options based on the default ones, with an ID token requested for the web client id
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(profileFragment.getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.default_web_client_id)).requestEmail().build();
            GoogleSignInClient signInClient = GoogleSignIn.getClient(context, signInOptions);
            Task<Void> signOutTask = signInClient.signOut();
            SignOutCompleteListener onCompleteListener = new SignOutCompleteListener(profileFragment);
            signOutTask.addOnCompleteListener((Activity)context, onCompleteListener);
    }

    /**
     * SENDTO with a bare "mailto:" URI limits the chooser to email apps, and the recipients and
     * subject travel as extras. When no app can handle the intent, startActivity throws; the
     * exception is caught and a toast is shown instead of crashing.
     */
    public static void sendFeedbackEmail(Context context) {
        String[] recipients = {"support@tradewise.example"};
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", recipients);
        intent.putExtra("android.intent.extra.SUBJECT", "Feedback/Support about Tradewise app");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Permission denied..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        //Set up view model
        ProfileViewModel profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        View view = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_profile, container, false);
        resetDatabaseButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.button_reset_database);
        Button resetOrderPortfolioButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.button_reset_database_order_portfolio);
        Button helpButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.help_button);
        logoutButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.profile_logout_btn);
        userNameText = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.profile_user_name);
        userEmailText = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.profile_user_email);
        userImage = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.profile_user_image);
        signInAgainButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.sign_in_again);

        aboutUsButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.profile_about_us);
        termsButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.profile_terms_and_conditions);
        privacyButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.profile_privacy);
        availableFundText = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.profile_available_fund);
        availableFundToTradeText = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.profile_available_fund_to_trade);
        usedMarginText = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.used_margin_textview);
        setFundButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.profile_set_fund_button);
        resetFundButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.profile_reset_fund_button);
        proCrownImage = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.pro_member_crown_imageview);

        Toolbar toolbar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar);
        // Toolbar menu clicks are routed through ActionDispatcher, which is given this fragment.
        toolbar.setOnMenuItemClickListener(new ActionDispatcher(this));

        Context applicationContext = requireContext().getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE);

        // First-run seeding: the presence of the notification key alone decides whether all three
        // defaults (notifications on, not premium, theme 0) are written together.
        // updateOrderNotificationButton repeats the same block.
        if (!sharedPreferences.contains("is_order_notification_on")) {
            applicationContext.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE).edit().putBoolean("is_order_notification_on", true).putBoolean("is_premium_user", false).putInt("theme_int", 0).apply();
        }

        sharedPreferences.getBoolean("is_premium_user", false);
        premiumUser = true;
        Button premium = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.premium);
        // The label follows the premiumUser field as it stands after the assignment just above.
        premium.setText(premiumUser ? "You are Pro user" : "You are Free user");
        premium.setOnClickListener(new MembershipDetailsClickListener(this));
        Context context = getContext();
        // A new Dialog is created each time the view is created and kept in the public field.
        dialog = new Dialog(context);


        Button orderNotificationButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_notification);

        // The label is drawn from the stored preference before the toggle listener, which is given
        // the same root view, is attached.
        updateOrderNotificationButton(view);
        orderNotificationButton.setOnClickListener(new OrderNotificationToggleListener(this, view));

        Button themeButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.dark_mode_button);

        themeButton.setOnClickListener(new ProfileOptionClickListener(this));

        setFundButton.setOnClickListener(new SetFundDialogClickListener(this));
        resetFundButton.setOnClickListener(new ResetFundClickListener(this));

        termsButton.setOnClickListener(new TermsClickListener(this));
        privacyButton.setOnClickListener(new PrivacyClickListener(this));

        resetDatabaseButton.setOnClickListener(new ResetAppDataClickListener(this));
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        signInAgainButton.setOnClickListener(new SignInAgainClickListener(this));

        aboutUsButton.setOnClickListener(new ContactUsClickListener(this));
        helpButton.setOnClickListener(new HelpWatchlistClickListener(this));

        // Fund figures are recomputed from the database every time the view is created.
        updatePortfolioSummary();

        GoogleSignInAccount acco = GoogleSignIn.getLastSignedInAccount(getContext());
        // getLastSignedInAccount returns null when no Google account is signed in, for example
        // after a guest sign-in, and the sign-in-again button then stays visible.
        if (acco != null)
        {
            userNameText.setText(acco.getDisplayName());
            userEmailText.setText(acco.getEmail());
            signInAgainButton.setVisibility(view.GONE); //Hide sign in again btn for google sign-in users
            // Load the account photo into the profile image, with a placeholder icon
            String photoUrl = acco.getPhotoUrl() == null ? null : acco.getPhotoUrl().toString();
            Context glideContext = getContext();
            Glide.with(glideContext).load(photoUrl).placeholder(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.ic_baseline_account_circle_24).into(userImage);
        } else {
            signInAgainButton.setVisibility(view.VISIBLE);
        }

        // The crown is shown only when ensurePreferencesInitialized returns true, and is hidden
        // otherwise.
        if (AppUtilsKt.ensurePreferencesInitialized(requireContext())) {
            proCrownImage.setVisibility(View.VISIBLE);
        } else
            proCrownImage.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only on first creation, so returning to the tab
        // re-applies it.
        OrderUiUtils.showNavigationAndUpgrade(requireActivity());
    }

    /**
     * Refreshes the notification button label. It seeds the same first-run defaults as onCreateView,
     * so it is safe to call before onCreateView has run.
     */
    public final void updateOrderNotificationButton(View view) {
        Context applicationContext = requireContext().getApplicationContext();
        final SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE);
        if (!sharedPreferences.contains("is_order_notification_on")) {
            applicationContext.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE).edit().putBoolean("is_order_notification_on", true).putBoolean("is_premium_user", false).putInt("theme_int", 0).apply();
        }
        // The default of true matches the seeded value. The label names the action a tap will
        // take, so a stored true shows "Turn off order notification".
        orderNotificationOn = sharedPreferences.getBoolean("is_order_notification_on", true);
        Button orderNotificationButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_notification);
        String orderNotificationCurrentText;
        if (orderNotificationOn)
            orderNotificationCurrentText = "Turn off order notification";
        else
            orderNotificationCurrentText = "Turn on order notification";
        orderNotificationButton.setText(orderNotificationCurrentText);
    }


    /**
     * Needs the views bound in onCreateView, since it writes to availableFundText,
     * availableFundToTradeText and usedMarginText.
     */
    public final void updatePortfolioSummary() {

        Context applicationContext = requireActivity().getApplicationContext();
        SoltaVelManager manager = new SoltaVelManager(applicationContext);

        // Opens the portfolio database, whose name comes from a string resource, at version 1, and
        // closes it right after getAll so no connection is held while the UI is updated.
        PortfolioDbHelper portfolioDbHelper = new PortfolioDbHelper(applicationContext, applicationContext.getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_portfolio), null,1);

        ArrayList<PortfolioPosition> positionList = portfolioDbHelper.getAll();
        portfolioDbHelper.close();

        // The recalculation runs on the freshly loaded positions before the three getters below
        // are read, so the figures reflect the current portfolio; an empty list is passed through
        // unchanged.
        manager.recalculateUsedMargin(positionList);

        float available_fund = manager.getAvailableFund();
        float available_fund_left_to_trade = manager.getFreeFund();
        float used_margin = manager.getNetMargin();

        // Each figure is shown as a rupee string via formatRupeesFloat: total available fund, the
        // part still free to trade, and net margin in use.
        availableFundText.setText(AppUtilsKt.formatRupeesFloat(available_fund));
        availableFundToTradeText.setText(AppUtilsKt.formatRupeesFloat(available_fund_left_to_trade));
        usedMarginText.setText(AppUtilsKt.formatRupeesFloat(used_margin));
    }

}
