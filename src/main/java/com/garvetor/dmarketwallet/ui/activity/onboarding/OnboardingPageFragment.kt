/*
 * Shows one onboarding page whose image and texts are chosen from its pager position. The position
 * travels in the fragment's arguments bundle, so it is still there when the system recreates the
 * fragment. After the view is inflated, onViewCreated passes the arguments to bindPage, which
 * builds asset and string resource names from a one-based page number.
 */
package com.garvetor.dmarketwallet.ui.activity.onboarding

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import kotlinx.android.synthetic.main.fragment_onboarding_content.*

class OnboardingPageFragment : Fragment() {
    companion object {

        /**
         * The zero-based position is stored under the "position" key, the same key bindPage reads.
         */
        fun newInstance(position: Int): OnboardingPageFragment {
            val onboardingPageFragment = OnboardingPageFragment()
            val arguments = Bundle()
            arguments.putInt("position", position)
            onboardingPageFragment.arguments = arguments
            return onboardingPageFragment
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments nothing is bound and the page keeps the layout's defaults.
        arguments?.let { bindPage(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_onboarding_content, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindPage(arguments: Bundle) {
        // Turns the zero-based position into a one-based page number: position 0 loads
        // onboarding_1.png, onboarding_1_title and onboarding_1_desc.
        val position = arguments.getInt("position") + 1
        val imageUrl = "asset:///onboarding/onboarding_$position.png"
        val titleRes = resources.getIdentifier("onboarding_${position}_title", "string",
                context?.packageName)
        val descRes = resources.getIdentifier("onboarding_${position}_desc", "string",
                context?.packageName)

        ivOnboardingImage.setImageURI(Uri.parse(imageUrl),
                ivOnboardingImage.context)
        vOnboardingTitle.setText(titleRes)
        vOnboardingDesc.setText(descRes)
    }
}
