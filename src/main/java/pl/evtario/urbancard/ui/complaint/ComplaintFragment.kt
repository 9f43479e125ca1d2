/*
 * Builds a contact screen whose views each hand off to another app. A text view opens a chooser to
 * compose an email, with the recipient and subject taken from string resources. The call button
 * opens the dialer with its own text as the number. The location label opens a map search for its
 * text. An optional ErrorType passed in the arguments is shown through the base class's error
 * display once the view exists.
 */
package pl.evtario.urbancard.ui.complaint

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.ErrorType
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent

class ComplaintFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_complaint

    override fun inject(component: ActivityComponent) = component.inject(this)

    companion object {
        val ARG_SHOW_ERROR = "ARG_SHOW_ERROR"
    }

    /**
     * Resolved once, on first access, and stays null when the fragment has no arguments or no
     * entry under ARG_SHOW_ERROR.
     */
    private val errorArg: ErrorType? by lazy {
        arguments?.get(ARG_SHOW_ERROR)
                as ErrorType?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView()!!.findViewById<TextView>(R.id.sendEmail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/html"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.complaint_email)))
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.complaint_email_subject))
                startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
            }
        })
        getView()!!.findViewById<Button>(R.id.callButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The number dialed is whatever text the button displays, URI-encoded so
                // characters such as '+' or spaces survive inside the tel: URI. ACTION_DIAL only
                // pre-fills the dialer and does not place the call itself.
                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(getView()!!.findViewById<Button>(R.id.callButton).text.toString())))
                startActivity(callIntent)
            }
        })
        val locationLabel = getView()!!.findViewById<TextView>(R.id.locationLabel_1)
        setupLocationButtonOnClickListener(locationLabel)

        errorArg?.let { showError(ErrorMessage(getString(it.stringResId))) }
    }

    private fun setupLocationButtonOnClickListener(locationLabel: TextView) {
        locationLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The query is the label's current text, encoded, so the map search always follows
                // whatever address the layout shows.
                val locationIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.pl/maps?q=" + Uri.encode(locationLabel.text.toString())))
                startActivity(locationIntent)
            }
        })
    }
}
