/*
 * Shows one legal document as a vertical list of agreement rows and turns user actions into
 * presenter calls. newInstance stores the document type as an enum name in the arguments. onAttach
 * parses that name, falling back to terms of use, and passes the type to loadAgreements. Each
 * rendered state builds a fresh adapter wired to the presenter's openUrl and composeEmail.
 * handleEvent answers the presenter's events by asking the parent router to show a document or by
 * starting a browser or email activity.
 */
package com.garvetor.dmarketwallet.agreement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.util.startBrowserActivity
import com.garvetor.dmarketwallet.util.startEmailActivity
import kotlin.reflect.KClass
import kotlinx.android.synthetic.main.fragment_agreement.*

class AgreementFragment : BaseFragment2<AgreementPresenter, AgreementViewState, AgreementEvent, LegalRouter>() {

  override val viewModelClass: Class<AgreementPresenter> = AgreementPresenter::class.java
  override val parentViewModelClass: KClass<LegalRouter> = LegalRouter::class

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_agreement, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    recyclerView.apply {
      layoutManager = LinearLayoutManager(this@AgreementFragment.context, RecyclerView.VERTICAL, false)
    }
    
    // The button only notifies the presenter; this fragment navigates only from handleEvent.
    actionBarView.buttonView.setOnClickListener {
      viewModel.openAgreement()
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    val argumentType = arguments?.getString(ARG_TYPE)
    // valueOf throws for a name that is not a LegalDocument constant.
    val actualType = if (argumentType == null) LegalDocument.TERMS_OF_USE else LegalDocument.valueOf(argumentType)
    viewModel.loadAgreements(actualType)
  }

  // If the parent router or the context is null, the safe calls turn the event into a no-op.
  override fun handleEvent(event: AgreementEvent) {
    when (event) {
      is OpenAgreementAction -> parentViewModel?.showDocument(event.type)
      is OpenUrlAction -> context?.startBrowserActivity(event.url)
      is ComposeEmailAction -> context?.startEmailActivity(event.email, event.email)
    }
  }

  override fun render(state: AgreementViewState) {
    actionBarView.titleView.setText(state.actionBarTitleResourceId)
    // A new adapter with new listeners is built on every render, and swapAdapter drops the old
    // one. Passing false tells RecyclerView not to recycle the current views first.
    val adapter = AgreementAdapter(state.agreementItemList)
    adapter.addUrlListener(object : AgreementAdapter.OnUrlClickListener {
      override fun onUrlClick(url: String) {
        viewModel.openUrl(url)
      }
    })

    adapter.addEmailListener(object : AgreementAdapter.OnEmailClickListener {
      override fun onEmailClick(email: String) {
        viewModel.composeEmail(email)
      }
    })

    recyclerView.swapAdapter(adapter, false)
  }

  override fun getSnackbarAnchor(): View? = actionBarView

  companion object {
    private const val ARG_TYPE = "type"

    fun newInstance(type: LegalDocument): Fragment {
      return AgreementFragment().apply {
        // Stored by name so that onAttach can restore it with valueOf.
        arguments = bundleOf(ARG_TYPE to type.name)
      }
    }
  }
}
