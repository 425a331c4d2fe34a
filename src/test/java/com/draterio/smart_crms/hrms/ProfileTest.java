/*
 * Shows that the profile screen reflects the server's stored data. Profile 102's current address
 * is edited before hr1 logs in, then the test checks name, designation, working hours, and both
 * addresses joined with state and country names.
 */
package com.draterio.smart_crms.hrms;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.ProfileInfo;

import org.junit.Test;

import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** Job 7: the profile shows the user's profile as the server stores it. */
public class ProfileTest extends HrmsTestCase {

    @Test
    public void theStoredProfileIsShownWithItsCountryAndStateNames() {
        // Editing the stored record before login proves the screen shows the server's address, not
        // fixed text.
        hrms().getAsJsonObject("profiles").getAsJsonObject("102").addProperty("current_address", "22 Civil Lines");
        logIn("hr1", "hr123");
        ProfileInfo profile = open(ProfileInfo.class, null);

        assertEquals("Ravi Mehta", text(profile, R.id.tv_profile_name));
        assertEquals("HR Executive", text(profile, R.id.tv_profile_designation));
        // Only the address fields are waited for; name and designation are read at once above.
        waitFor(() -> !text(profile, R.id.tv_profile_current_address).isEmpty()
                && !text(profile, R.id.tv_profile_permanent_address).isEmpty());
        assertEquals("Working hours: 10:00 - 19:00", text(profile, R.id.tv_profile_working_hours));
        assertEquals("Permanent address: 8 MI Road, Rajasthan, India", text(profile, R.id.tv_profile_permanent_address));
        assertEquals("Current address: 22 Civil Lines, Rajasthan, India", text(profile, R.id.tv_profile_current_address));
    }
}
