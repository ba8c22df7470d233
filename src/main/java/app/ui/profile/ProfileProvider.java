/*
 * Single-method interface that returns the current UserProfile.
 */
package app.ui.profile;

import com.sysalin.tv.domain.model.UserProfile;

public interface ProfileProvider {
    UserProfile currentProfile();
}
