/*
 * Presenter contract that takes a configuration and sections at init, lifecycle calls, search
 * submissions and errors paired with a retry action, and answers whether the conversations and
 * search menu items should show; the view is passed in through onResume.
 */
package zendesk.support.guide;

import java.util.List;

import unnamed.Section;

import zendesk.core.RetryAction;

public interface HelpCenterMvp$Presenter {
        void init(HelpCenterConfiguration configuration, List<Section> sections);

        void onErrorWithRetry(HelpCenterMvp$ErrorType errorType, RetryAction retryAction);

        void onLoad();

        void onResume(HelpCenterMvp$View view);

        void onPause();

        void onSearchSubmit(String searchQuery);

        boolean shouldShowConversationsMenuItem();

        boolean shouldShowSearchMenuItem();
    }
