/*
 * Shows either the terms of service or the privacy policy in a WebView, chosen by the "index"
 * argument. Back press is handed to the activity's fragment helper. onCreateView inflates the
 * layout and keeps it in rootView. onActivityCreated, which Android calls after onCreateView,
 * finds the WebView in that view, sets the sign-up title and loads a bundled HTML page from the
 * app's assets. The navigator used on back press is taken from the login activity in
 * onActivityCreated.
 */
package uk.co.galdedex.mytriumph.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.activities.MaximusLoginActivity;
import uk.co.galdedex.mytriumph.fragments.BaseFragment;

public class TermsPolicyFragment extends BaseFragment {

    /**
     * Host activity, cast from getActivity() in onActivityCreated; a host of any other type would
     * make that cast throw ClassCastException.
     */
    MaximusLoginActivity loginActivity = null;
    /**
     * Inflated layout kept from onCreateView so that onActivityCreated, which runs later, can look
     * up the WebView inside it.
     */
    private View rootView;


    /**
     * Swaps what the fragment_root container shows by passing 5 and the container id to the
     * navigator. The navigator is the fragment helper fetched in onActivityCreated.
     */
    private void initFragmentRoot() {
        navigator.replaceFragment(5,R.id.fragment_root);
    }

    /**
     * Back press does not close this screen directly; it goes through initFragmentRoot, so the
     * fragment helper decides what fills the container next.
     */
    @Override
    public void onBackPressed2() {
        initFragmentRoot();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getActivity() returns a general activity type, so it is cast to reach the login
        // activity's fragment helper and its title handling.
        loginActivity = ((MaximusLoginActivity) getActivity());
        navigator = loginActivity.getFragmentHelper();
        loginActivity = (MaximusLoginActivity) getActivity();
        // rootView is already set here because Android runs onCreateView before onActivityCreated.
        WebView wvTermsContent = rootView.findViewById(R.id.web_view);
        // JavaScript is enabled before any page is loaded, so scripts in the bundled HTML pages
        // can run.
        wvTermsContent.getSettings().setJavaScriptEnabled(true);

        // With no arguments, nothing is loaded and the title is left unchanged. getInt returns 0
        // when "index" is missing, and 0 matches neither branch below, so that case has the same
        // result.
        if (getArguments() != null) {
            int index = getArguments().getInt("index");

            if (index == 1) {

                super.setSignUpTitle(loginActivity, "Terms of Service");
                wvTermsContent.loadUrl("file:///android_asset/policy/termsandservice.html");
            } else if (index == 2) {
                super.setSignUpTitle(loginActivity, "Privacy Policy");
                wvTermsContent.loadUrl("file:///android_asset/policy/privacy_policy.html");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached to container here; the system
        // attaches the returned view itself.
        rootView = inflater.inflate(R.layout.content_terms_of_privacy, null);
        TextView textView = rootView.findViewById(R.id.tv_content_terms);
        // The memorandum text is assembled into strBuilder as one literal made of concatenated
        // lines, with empty lines serving as paragraph breaks.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("MEMORANDUM OF UNDERSTANDING.\n" +
                "\n" +
                "Preamble:\n" +
                "This Memorandum of Understanding (MOU) has been entered into from the date when the User successfully registers to the MeldaNia application on their smartphone, by and between:\n" +
                "\n" +
                "1. Exampleco Engineering Company ( herein after referred to as “Exampleco”, which expression, unless repugnant to the context, shall mean to include its successors; assigns; and authorized representatives) having its registered office at 10 Sample Park, Example Road, Sample City 000 000 ( India) of the one part\n" +
                "\n" +
                "And\n" +
                "\n" +
                "2. The end user (herein after referred to as “User” which expression, unless repugnant to the context, shall mean the person who agrees to  fit the Solution in his vehicle by accepting to these terms and conditions. Further, ‘User’ also includes his successors and assigns\n" +
                "\n" +
                "Both the entities, supra, have been referred to, together, as Parties.\n" +
                "\n" +
                "WHEREAS:\n" +
                "\n" +
                "Exampleco, is developing a product for providing a connected, contextually relevant and safe biking experience through an integration of Hardware and Software. This product is internally called “K-Bikes” herein after called “Solution”.\n" +
                "\n" +
                "Exampleco is desirous of beta testing the Solution by fitting it on to Bikes and hence has approached the User in this regard; and\n" +
                "\n" +
                "The User is desirous of enjoying the benefits of using this Solution on their Bike and has agreed to fit the Solution on to their Bike(s) for the purpose of helping Exampleco in the testing of performance and functioning of the Solution.\n" +
                "\n" +
                ", This Memorandum of Understanding (MOU) purports to summarize the principal terms of intended co-operative arrangement. This MOU records the preliminary understanding between both the parties.</string>\n" +
                "\n" +
                "1. USAGE OF THE SOLUTION:\n" +
                "\n" +
                "a. The User agrees to use the Solution and permits the fitting of the Solution on their Bike  by Exampleco.  The User shall not remove or permit the removal of the Solution or any components of it from the Bike without the prior written consent of Exampleco.\n" +
                "\n" +
                "b. During the testing period, the Solution may transmit data pertaining to the location of the Bike, Biker’s driving behavior and other Bike related parameters to Exampleco’s servers through data connectivity provided by a SIM card installed in the Solution.  The User understands that the data will be transmitted in a manner which protects the User’s identity and will not allow Exampleco to identify individual Bikers.\n" +
                "\n" +
                "2. RIGHTS OF THE PARTIES: \n" +
                "\n" +
                "a. The User agrees not to remove, refit, add any device or material to, otherwise tamper with the Solution or sell the Solution. In case the User faces any problem with the Solution, they shall report the same to Exampleco for resolution. In case of theft or any other loss of the Solution, the User shall report the same to Exampleco as soon as possible.\n" +
                "\n" +
                "b. The User agrees to provide their feedback regarding the Solution to Exampleco at regular intervals through email, instant message, direct calls, meetings, group discussions or any other media which is agreed to be efficient.  Exampleco encourages the User to provide any other information relating to the Solution or the Bike to Exampleco which may be useful in improving the efficiency of the Solution.\n" +
                "\n" +
                "c. During the agreed period of usage of the Solution, if Exampleco makes any improvement to the Solution and brings any improved version of the Solution, the User agrees to have such improved version of the Solution fitted on to the Vehicles. \n" +
                "\n" +
                "d. All the intellectual property rights (“IPR”) of all the tools, processes, software, utilities, and methodology including any Exampleco proprietary products or components thereof used in the Solution and/or development of Solution hereunder and all new ideas, inventions, innovations, or developments conceived, developed or made by Exampleco while building the Solution hereunder shall remain the sole and absolute property of Exampleco, with full ownership rights therein (“Exampleco Property”). The only right(s) conferred on the User under this Agreement is the right of usage of the Solution for the agreed period.\n" +
                "\n" +
                "e. Exampleco shall have an unrestricted right of use and complete ownership of the data collected from the Bike(s) or otherwise collected from the User regarding the performance and functioning of the Solution and the Bike(s) without having to pay any consideration for the same.  The provision of the Solution and the other terms of this Agreement shall be deemed to be sufficient consideration for such rights of Exampleco. Exampleco will keep such information/data confidential subject to laws of India.\n" +
                "\n" +
                "f. Exampleco shall have an unrestricted right to remove the Solution from the Users vehicle for reasonable reasons. \n" +
                "\n" +
                "g. In the event of any damage to the Bike’s battery ( drain or any related damage ) or to the wires ( burnouts ) which can be directly attributable to the use of the Solution , Exampleco may compensate the User upto Rs 3500 only (Rupees Three Thousand Five Hundred Only), in aggregate. In no event shall Exampleco be liable for any indirect, incidental, special, or consequential damages, or damages for loss of profits, revenue, data, or use, incurred by either party or any third party, whether in an action in contract or tort, even if the other party or any other person has been advised of the possibility of such damages. \n" +
                "\n" +
                "h. User will not disclose or use the data generated through the Solution for personal or commercial purpose nor shall User disclose these information to Exampleco’s competitors.\n" +
                "\n" +
                "i. User will inform Exampleco if ownership of vehicle is transferred or the vehicle with the Solution is used by any other individual except the User.\n" +
                "\n" +
                "\n" +
                "3. Governing Law and jurisdiction:\n" +
                "\n" +
                "This MOU shall be governed by laws of India and shall be subject to jurisdiction of courts of Pune.\n" +
                "\n" +
                "\n" +
                "4. Term of the MOU:\n" +
                "\n" +
                "This MOU shall be valid throughout the period of usage of this solution, unless it is terminated earlier by either party for any reason what so ever.\n" +
                "\n" +
                "\n");

        // Returns the inflated view; its WebView content is chosen later in onActivityCreated.
        return rootView;
    }
}
