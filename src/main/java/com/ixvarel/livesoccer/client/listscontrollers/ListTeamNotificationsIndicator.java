/*
 * Builds one row of a team's notification settings list. The row is a CheckedTextView for one
 * notification kind, fixed at construction; the switch handles eleven kinds, from START_MATCH to
 * LINEUPS. createLayout sets the row's label and takes its checked state from the matching flag on
 * the SubscribedTeam passed in, or shows it unchecked when that is null. It then installs a click
 * listener for that kind. A click either toggles the flag on that SubscribedTeam and asks the
 * owning TeamNotificationsBaseFragment to reload subscriptions, or, when no SubscribedTeam was
 * given or AsyncConfigService does not report the team as subscribed, builds a new SubscribedTeam
 * with only that flag set and hands it to the fragment through addSpecificSubscription. Loading
 * state is forwarded to the same fragment.
 */
package com.ixvarel.livesoccer.client.listscontrollers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.ixvarel.livesoccer.client.R;
import com.ixvarel.livesoccer.client.common.model.user.SubscribedTeam;
import com.ixvarel.livesoccer.client.core.services.AsyncConfigService;
import com.ixvarel.livesoccer.client.enums.NotificationSubscriptionIndicatorType;
import com.ixvarel.livesoccer.client.interfaces.ListIndicator;
import com.ixvarel.livesoccer.client.interfaces.NotificationsInterface;
import com.ixvarel.livesoccer.client.tabsnavigation.TeamNotificationsBaseFragment;
import com.ixvarel.livesoccer.client.utils.LayoutInflaterUtil;

/**
 * Implements ListIndicator so a list adapter can ask it for a row view and a type, and
 * NotificationsInterface so a loading flag can be passed to it. Three interface methods, setTag,
 * clearMemory and showNotificationSubscription, have empty bodies here.
 */
public class ListTeamNotificationsIndicator implements ListIndicator,
        NotificationsInterface {

    /**
     * Log tag built from the simple class name; used only by the catch in createLayout.
     */
    private static final String TAG = ListTeamNotificationsIndicator.class
            .getSimpleName();
    /**
     * Decides the enabled, clickable and focusable values given to the checkbox on each
     * createLayout call. The constructor sets it to true.
     */
    private boolean checkable;
    /**
     * Team id passed to AsyncConfigService.isTeamSubscribed on every click. The result chooses
     * between toggling the existing flag and adding a new subscription.
     */
    private String teamId;

    /**
     * Receives every outcome of a click, either reloadSubscriptions or
     * addSpecificSubscriptionTeam, and the loading flag. The click paths call it without a null
     * check, so it has to be set whenever a row can be clicked. setLoadingData alone checks it for
     * null.
     */
    private TeamNotificationsBaseFragment teamNotificationsFragment;

    /**
     * Team subscribed
     */
    private SubscribedTeam subscribedTeam;
    /**
     * Chooses the label, the SubscribedTeam getter used for the checked state and the setter used
     * on click. A null value makes the switch in createLayout throw a NullPointerException, which
     * its catch logs, leaving the row without text or listener.
     */
    private NotificationSubscriptionIndicatorType notificationSubscriptionIndicatorType;

    /**
     * subscribedTeam may be null; then every row starts unchecked and every click goes to
     * addSpecificSubscription. The object is kept by reference, so a flag written on click changes
     * the same instance the caller passed in.
     */
    public ListTeamNotificationsIndicator(
            String teamId,
            SubscribedTeam subscribedTeam,
            TeamNotificationsBaseFragment teamNotificationsBaseFragment,
            NotificationSubscriptionIndicatorType notificationsType) {
        this.subscribedTeam = subscribedTeam;
        this.teamNotificationsFragment = teamNotificationsBaseFragment;
        this.notificationSubscriptionIndicatorType = notificationsType;
        // Rows start checkable; call setCheckable(false) before createLayout to give the checkbox
        // false for enabled, clickable and focusable.
        this.setCheckable(true);
        this.teamId = teamId;
    }

    /**
     * Reuses convertView when the adapter supplies one and inflates
     * team_details_notifications_indicator only when it is null; position and type are not read.
     * Every call sets the text, checked state and click listener again for this indicator's kind.
     * Any exception inside the try is logged and the view is returned as far as it got. That is
     * null if inflation itself failed.
     */
    @Override
    public ViewGroup createLayout(final Context context, View convertView,
            int position, int type) {

        try {
            if (convertView == null) {

                convertView = LayoutInflaterUtil.layoutInflater(context,
                        R.layout.team_details_notifications_indicator);
            }

            // The layout has to contain ctTeamDetailsNotificationsIndicator as a CheckedTextView.
            // If the id is absent the lookup yields null, the next call throws, and the catch
            // below logs it.
            CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) convertView
                    .findViewById(R.id.ctTeamDetailsNotificationsIndicator);
            ctvTeamDetailsNotificationIndicator.setBackgroundColor(0xff0000);
            // Enabled, clickable and focusable all take the value of isCheckable, read three times
            // in a row.
            ctvTeamDetailsNotificationIndicator.setEnabled(isCheckable());
            ctvTeamDetailsNotificationIndicator.setClickable(isCheckable());
            ctvTeamDetailsNotificationIndicator.setFocusable(isCheckable());
            // Every case follows one pattern: a label from a string resource, the initial check
            // from the matching isSubscribedTo getter, and a click listener that writes back
            // through the matching setSubscribedTo setter. The cases differ only in that resource
            // and that getter and setter pair.
            switch (this.notificationSubscriptionIndicatorType) {
                // START_MATCH reads and writes the start-of-match flag through
                // isSubscribedToStartMatch and setSubscribedToStartMatch.
                case START_MATCH:
                    ctvTeamDetailsNotificationIndicator.setText(context
                            .getResources().getString(
                                    R.string.team_notifications_start_match));
                    // Without a SubscribedTeam the row is shown unchecked rather than read from
                    // null. The same guard appears in every case.
                    if (subscribedTeam != null)
                        ctvTeamDetailsNotificationIndicator
                                .setChecked(subscribedTeam
                                        .isSubscribedToStartMatch());
                    else
                        ctvTeamDetailsNotificationIndicator.setChecked(false);
                    // The listener is set again on every bind because the view may be recycled
                    // from a row of another kind. The anonymous class captures context, and reads
                    // the subscribedTeam field when the click happens, not when the row is bound.
                    ctvTeamDetailsNotificationIndicator
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Toggling in place needs both a SubscribedTeam and a
                                    // subscription for teamId in AsyncConfigService. If either is
                                    // missing, the click goes to addSpecificSubscription and this
                                    // method does not toggle the checkbox.
                                    if (subscribedTeam != null
                                            && AsyncConfigService.getInstance(
                                                    context).isTeamSubscribed(
                                                    teamId)) {
                                        // v is the view the listener was set on, so this cast to
                                        // CheckedTextView holds. The local name shadows the one
                                        // declared in createLayout.
                                        CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) v;
                                        // The toggle comes first so that isChecked below returns
                                        // the new state. Example: an unchecked start-match row
                                        // becomes checked and setSubscribedToStartMatch(true) is
                                        // stored.
                                        ctvTeamDetailsNotificationIndicator
                                                .toggle();
                                        subscribedTeam
                                                .setSubscribedToStartMatch(ctvTeamDetailsNotificationIndicator
                                                        .isChecked());
                                        // Runs only after the flag has been written, so the
                                        // fragment is asked to reload once the SubscribedTeam
                                        // already holds the new value.
                                        teamNotificationsFragment
                                                .reloadSubscriptions();
                                    } else
                                        addSpecificSubscription();
                                }
                            });
                    break;
                // END_GAME uses isSubscribedToEndGame and setSubscribedToEndGame with the same
                // rule: toggle when the team is subscribed, otherwise add a new subscription.
                case END_GAME:
                    ctvTeamDetailsNotificationIndicator.setText(context
                            .getResources().getString(
                                    R.string.team_notifications_end_game));
                    if (subscribedTeam != null)
                        ctvTeamDetailsNotificationIndicator
                                .setChecked(subscribedTeam
                                        .isSubscribedToEndGame());
                    else
                        ctvTeamDetailsNotificationIndicator.setChecked(false);
                    ctvTeamDetailsNotificationIndicator
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (subscribedTeam != null
                                            && AsyncConfigService.getInstance(
                                                    context).isTeamSubscribed(
                                                    teamId)) {
                                        CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) v;
                                        // Example: a checked end-game row is toggled to unchecked,
                                        // so setSubscribedToEndGame(false) is stored before the
                                        // reload.
                                        ctvTeamDetailsNotificationIndicator
                                                .toggle();
                                        subscribedTeam
                                                .setSubscribedToEndGame(ctvTeamDetailsNotificationIndicator
                                                        .isChecked());
                                        teamNotificationsFragment
                                                .reloadSubscriptions();
                                    } else
                                        addSpecificSubscription();
                                }
                            });
                    break;
                // GOALS uses isSubscribedToGoals and setSubscribedToGoals with the same
                // toggle-or-add rule.
                case GOALS:
                    ctvTeamDetailsNotificationIndicator.setText(context
                            .getResources().getString(
                                    R.string.team_notifications_goals));
                    if (subscribedTeam != null)
                        ctvTeamDetailsNotificationIndicator
                                .setChecked(subscribedTeam
                                        .isSubscribedToGoals());
                    else
                        ctvTeamDetailsNotificationIndicator.setChecked(false);
                    ctvTeamDetailsNotificationIndicator
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (subscribedTeam != null
                                            && AsyncConfigService.getInstance(
                                                    context).isTeamSubscribed(
                                                    teamId)) {
                                        CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) v;
                                        // The new state read after the toggle is the value passed
                                        // to setSubscribedToGoals. A checked row therefore stores
                                        // false.
                                        ctvTeamDetailsNotificationIndicator
                                                .toggle();
                                        subscribedTeam
                                                .setSubscribedToGoals(ctvTeamDetailsNotificationIndicator
                                                        .isChecked());
                                        teamNotificationsFragment
                                                .reloadSubscriptions();
                                    } else
                                        addSpecificSubscription();
                                }
                            });
                    break;
                // YELLOW_CARDS uses isSubscribedToYellowCards and setSubscribedToYellowCards with
                // the same toggle-or-add rule.
                case YELLOW_CARDS:
                    ctvTeamDetailsNotificationIndicator.setText(context
                            .getResources().getString(
                                    R.string.team_notifications_yellow_cards));
                    if (subscribedTeam != null)
                        ctvTeamDetailsNotificationIndicator
                                .setChecked(subscribedTeam
                                        .isSubscribedToYellowCards());
                    else
                        ctvTeamDetailsNotificationIndicator.setChecked(false);
                    ctvTeamDetailsNotificationIndicator
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (subscribedTeam != null
                                            && AsyncConfigService.getInstance(
                                                    context).isTeamSubscribed(
                                                    teamId)) {
                                        CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) v;
                                        ctvTeamDetailsNotificationIndicator
                                                .toggle();
                                        subscribedTeam
                                                .setSubscribedToYellowCards(ctvTeamDetailsNotificationIndicator
                                                        .isChecked());
                                        teamNotificationsFragment
                                                .reloadSubscriptions();
                                    } else
                                        addSpecificSubscription();
                                }
                            });
                    break;
                // RED_CARDS uses isSubscribedToRedCards and setSubscribedToRedCards with the same
                // toggle-or-add rule.
                case RED_CARDS:
                    ctvTeamDetailsNotificationIndicator.setText(context
                            .getResources().getString(
                                    R.string.team_notifications_red_cards));
                    if (subscribedTeam != null)
                        ctvTeamDetailsNotificationIndicator
                                .setChecked(subscribedTeam
                                        .isSubscribedToRedCards());
                    else
                        ctvTeamDetailsNotificationIndicator.setChecked(false);
                    ctvTeamDetailsNotificationIndicator
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (subscribedTeam != null
                                            && AsyncConfigService.getInstance(
                                                    context).isTeamSubscribed(
                                                    teamId)) {
                                        CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) v;
                                        ctvTeamDetailsNotificationIndicator
                                                .toggle();
                                        subscribedTeam
                                                .setSubscribedToRedCards(ctvTeamDetailsNotificationIndicator
                                                        .isChecked());
                                        teamNotificationsFragment
                                                .reloadSubscriptions();
                                    } else
                                        addSpecificSubscription();
                                }
                            });
                    break;
                // SUBSTITUTIONS uses isSubscribedToSubstitutions and setSubscribedToSubstitutions
                // with the same toggle-or-add rule.
                case SUBSTITUTIONS:
                    ctvTeamDetailsNotificationIndicator.setText(context
                            .getResources().getString(
                                    R.string.team_notifications_substitutions));
                    if (subscribedTeam != null)
                        ctvTeamDetailsNotificationIndicator
                                .setChecked(subscribedTeam
                                        .isSubscribedToSubstitutions());
                    else
                        ctvTeamDetailsNotificationIndicator.setChecked(false);
                    ctvTeamDetailsNotificationIndicator
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (subscribedTeam != null
                                            && AsyncConfigService.getInstance(
                                                    context).isTeamSubscribed(
                                                    teamId)) {

                                        CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) v;
                                        ctvTeamDetailsNotificationIndicator
                                                .toggle();
                                        subscribedTeam
                                                .setSubscribedToSubstitutions(ctvTeamDetailsNotificationIndicator
                                                        .isChecked());
                                        teamNotificationsFragment
                                                .reloadSubscriptions();
                                    } else
                                        addSpecificSubscription();
                                }
                            });
                    break;
                // MATCH_PERIOD maps to the period-change flag, isSubscribedToPeriodChange and
                // setSubscribedToPeriodChange.
                case MATCH_PERIOD:
                    ctvTeamDetailsNotificationIndicator.setText(context
                            .getResources().getString(
                                    R.string.team_notifications_match_period));
                    if (subscribedTeam != null)
                        ctvTeamDetailsNotificationIndicator
                                .setChecked(subscribedTeam
                                        .isSubscribedToPeriodChange());
                    else
                        ctvTeamDetailsNotificationIndicator.setChecked(false);
                    ctvTeamDetailsNotificationIndicator
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (subscribedTeam != null
                                            && AsyncConfigService.getInstance(
                                                    context).isTeamSubscribed(
                                                    teamId)) {
                                        CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) v;
                                        ctvTeamDetailsNotificationIndicator
                                                .toggle();
                                        subscribedTeam
                                                .setSubscribedToPeriodChange(ctvTeamDetailsNotificationIndicator
                                                        .isChecked());
                                        teamNotificationsFragment
                                                .reloadSubscriptions();
                                    } else
                                        addSpecificSubscription();
                                }
                            });
                    break;
                // TRANSFERS uses isSubscribedToTransfers and setSubscribedToTransfers with the
                // same toggle-or-add rule.
                case TRANSFERS:
                    ctvTeamDetailsNotificationIndicator.setText(context
                            .getResources().getString(
                                    R.string.team_notifications_transfers));
                    if (subscribedTeam != null)
                        ctvTeamDetailsNotificationIndicator
                                .setChecked(subscribedTeam
                                        .isSubscribedToTransfers());
                    else
                        ctvTeamDetailsNotificationIndicator.setChecked(false);
                    ctvTeamDetailsNotificationIndicator
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (subscribedTeam != null
                                            && AsyncConfigService.getInstance(
                                                    context).isTeamSubscribed(
                                                    teamId)) {
                                        CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) v;
                                        ctvTeamDetailsNotificationIndicator
                                                .toggle();
                                        subscribedTeam
                                                .setSubscribedToTransfers(ctvTeamDetailsNotificationIndicator
                                                        .isChecked());
                                        teamNotificationsFragment
                                                .reloadSubscriptions();
                                    } else
                                        addSpecificSubscription();
                                }
                            });
                    break;
                // VIDEO_GOAL maps to the plural flag isSubscribedToVideoGoals and
                // setSubscribedToVideoGoals.
                case VIDEO_GOAL:
                    ctvTeamDetailsNotificationIndicator.setText(context
                            .getResources().getString(
                                    R.string.team_notifications_video_goal));
                    if (subscribedTeam != null)
                        ctvTeamDetailsNotificationIndicator
                                .setChecked(subscribedTeam
                                        .isSubscribedToVideoGoals());
                    else
                        ctvTeamDetailsNotificationIndicator.setChecked(false);
                    ctvTeamDetailsNotificationIndicator
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (subscribedTeam != null
                                            && AsyncConfigService.getInstance(
                                                    context).isTeamSubscribed(
                                                    teamId)) {
                                        CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) v;
                                        ctvTeamDetailsNotificationIndicator
                                                .toggle();
                                        subscribedTeam
                                                .setSubscribedToVideoGoals(ctvTeamDetailsNotificationIndicator
                                                        .isChecked());
                                        teamNotificationsFragment
                                                .reloadSubscriptions();
                                    } else
                                        addSpecificSubscription();
                                }
                            });
                    break;
                // VIDEO_MOMENT maps to the plural flag isSubscribedToVideoMoments and
                // setSubscribedToVideoMoments.
                case VIDEO_MOMENT:
                    ctvTeamDetailsNotificationIndicator.setText(context
                            .getResources().getString(
                                    R.string.team_notifications_video_moment));
                    if (subscribedTeam != null)
                        ctvTeamDetailsNotificationIndicator
                                .setChecked(subscribedTeam
                                        .isSubscribedToVideoMoments());
                    else
                        ctvTeamDetailsNotificationIndicator.setChecked(false);
                    ctvTeamDetailsNotificationIndicator
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (subscribedTeam != null
                                            && AsyncConfigService.getInstance(
                                                    context).isTeamSubscribed(
                                                    teamId)) {
                                        CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) v;
                                        ctvTeamDetailsNotificationIndicator
                                                .toggle();
                                        subscribedTeam
                                                .setSubscribedToVideoMoments(ctvTeamDetailsNotificationIndicator
                                                        .isChecked());
                                        teamNotificationsFragment
                                                .reloadSubscriptions();
                                    } else
                                        addSpecificSubscription();
                                }
                            });
                    break;
                // LINEUPS uses isSubscribedToLineups and setSubscribedToLineups with the same
                // toggle-or-add rule.
                case LINEUPS:
                    ctvTeamDetailsNotificationIndicator.setText(context
                            .getResources().getString(
                                    R.string.team_notifications_lineups));
                    if (subscribedTeam != null)
                        ctvTeamDetailsNotificationIndicator
                                .setChecked(subscribedTeam
                                        .isSubscribedToLineups());
                    else
                        ctvTeamDetailsNotificationIndicator.setChecked(false);
                    ctvTeamDetailsNotificationIndicator
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (subscribedTeam != null
                                            && AsyncConfigService.getInstance(
                                                    context).isTeamSubscribed(
                                                    teamId)) {

                                        CheckedTextView ctvTeamDetailsNotificationIndicator = (CheckedTextView) v;
                                        ctvTeamDetailsNotificationIndicator
                                                .toggle();
                                        subscribedTeam
                                                .setSubscribedToLineups(ctvTeamDetailsNotificationIndicator
                                                        .isChecked());
                                        teamNotificationsFragment
                                                .reloadSubscriptions();
                                    } else
                                        addSpecificSubscription();
                                }
                            });
                    break;

                // Kinds not listed leave the text, checked state and click listener of the view
                // untouched.
                default:
                    break;
            }

        } catch (Exception e) {
            // Logging is the only handling here; execution continues to the return below.
            Log.e(TAG, e.getMessage(), e);
        }

        // The cast sits outside the try. If the supplied or inflated view is not a ViewGroup, the
        // ClassCastException leaves this method rather than being logged.
        return (ViewGroup) convertView;
    }

    /**
     * Used when there is no subscription to toggle. It creates a fresh SubscribedTeam, calls
     * cleanAllSubscriptions, sets only the flag for this indicator's kind, and passes the object
     * to the fragment's addSpecificSubscriptionTeam. This method sets no team id on it. The local
     * shadows the subscribedTeam field, so the field is left as it was.
     */
    private void addSpecificSubscription() {

        SubscribedTeam subscribedTeam = new SubscribedTeam();
        // Always true here, so this path only ever turns a kind on and never turns one off.
        Boolean flagSubscription = true;
        switch (notificationSubscriptionIndicatorType) {
            case START_MATCH:
                // cleanAllSubscriptions runs before the single setter, so the one flag set after
                // it is the only one this method chooses. Every listed case keeps this order.
                subscribedTeam.cleanAllSubscriptions();
                subscribedTeam.setSubscribedToStartMatch(flagSubscription);
                break;
            case END_GAME:
                subscribedTeam.cleanAllSubscriptions();
                subscribedTeam.setSubscribedToEndGame(flagSubscription);
                break;
            case GOALS:
                subscribedTeam.cleanAllSubscriptions();
                subscribedTeam.setSubscribedToGoals(flagSubscription);
                break;
            case YELLOW_CARDS:
                subscribedTeam.cleanAllSubscriptions();
                subscribedTeam.setSubscribedToYellowCards(flagSubscription);
                break;
            case RED_CARDS:
                subscribedTeam.cleanAllSubscriptions();
                subscribedTeam.setSubscribedToRedCards(flagSubscription);
                break;
            case SUBSTITUTIONS:
                subscribedTeam.cleanAllSubscriptions();
                subscribedTeam.setSubscribedToSubstitutions(flagSubscription);
                break;
            case MATCH_PERIOD:
                subscribedTeam.cleanAllSubscriptions();
                subscribedTeam.setSubscribedToPeriodChange(flagSubscription);
                break;
            case TRANSFERS:
                subscribedTeam.cleanAllSubscriptions();
                subscribedTeam.setSubscribedToTransfers(flagSubscription);
                break;
            case VIDEO_GOAL:
                subscribedTeam.cleanAllSubscriptions();
                subscribedTeam.setSubscribedToVideoGoals(flagSubscription);
                break;
            case VIDEO_MOMENT:
                subscribedTeam.cleanAllSubscriptions();
                subscribedTeam.setSubscribedToVideoMoments(flagSubscription);
                break;
            case LINEUPS:
                subscribedTeam.cleanAllSubscriptions();
                subscribedTeam.setSubscribedToLineups(flagSubscription);
                break;
            default:
                // For an unlisted kind, cleanAllSubscriptions is not called and no flag is set
                // before the object is handed over.
                break;
        }
        // Reached for every kind, including the default case, and without a null check on the
        // fragment.
        this.teamNotificationsFragment
                .addSpecificSubscriptionTeam(subscribedTeam);

    }

    /**
     * Forwards the loading flag to the fragment; if there is no fragment, the call does nothing.
     */
    @Override
    public void setLoadingData(final boolean isLoadingData) {
        if (teamNotificationsFragment != null)
            teamNotificationsFragment.setLoadingData(isLoadingData);
    }

    /**
     * Read on each createLayout call; changing it affects only rows bound afterwards.
     */
    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Always 0, so any adapter that groups rows by getType treats every notification row as the
     * same type.
     */
    @Override
    public int getType() {
        return 0;
    }

    /**
     * The tag is not stored; getTag always returns null.
     */
    @Override
    public void setTag(String tag) {

    }

    @Override
    public String getTag() {
        return null;
    }

    /**
     * Empty body: no fields are released here.
     */
    @Override
    public void clearMemory() {

    }

    /**
     * Empty body: a SubscribedTeam passed here is ignored and does not update the row.
     */
    @Override
    public void showNotificationSubscription(SubscribedTeam subscribedTeam) {

    }

}
