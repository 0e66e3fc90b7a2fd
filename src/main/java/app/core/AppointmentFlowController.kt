/*
 * Turns an appointment request into a deferred NavigationCommand. Each builder does its repository
 * calls while suspended, then returns an object whose execute only hands prepared screens to the
 * ScreenRouter. buildProductRoute leads to the paywall with success and failure routes that share
 * one query tag. buildDoctorRoute books a consultation, then opens an appointment screen when an
 * interval is given and otherwise falls through to buildTelemedRoute, which sets up the chat
 * chain.
 */
package app.core

/** A way on from the confirmation, run on the router when it is ready. */
interface NavigationCommand {
    fun execute(router: ScreenRouter)
}

class AppointmentFlowController(
    private val timetableRepository: TimetableRepository,
    private val retailKmpRepository: OfferRepository,
    private val feedKmpRepository: FeedRepository,
    private val telemedAppointmentScreensStarter: TelemedScreensStarter,
    private val telemedKmpRepository: TelemedKmpRepository,
    private val paywallScreenStarter: PaywallScreenStarter,
    private val homeStarter: HomeStarter,
    private val doctorChatStarter: DoctorChatStarter,
    private val feedDetailsScreenStarter: FeedDetailsStarter,
    private val telemedicineAppointmentScreensStarter: TelemedScreensStarter,
) {

    /**
     * Needs a product, taken from the offer or else fetched by speciality id, and an interval;
     * either one missing throws IllegalArgumentException before any route is built.
     */
    suspend fun buildProductRoute(args: AppointmentRequest, scenario: TelemedScenario): NavigationCommand {
        val product = requireNotNull(args.offer?.product ?: retailKmpRepository.getProduct(args.speciality.id))
        val interval = requireNotNull(args.interval) { "Интервал должен быть указан" }
        timetableRepository.refreshToken(interval.id)

        // Every part starts with an ampersand, and the doctor and offer parts drop out when null.
        // For doctor 7, product p1, speciality s2, interval i3, no offer and price 500 it reads
        // &doctorid=7&productid=p1&specialityid=s2&intervalid=i3&tmprice=500.
        val orderTag =
            buildString {
                append(args.doctor?.id?.let { "&doctorid=$it" }.orEmpty())
                append("&productid=${product.productId}")
                append("&specialityid=${args.speciality.id}")
                append("&intervalid=${interval.id}")
                append(args.offer?.offerId?.let { "&offerid=$it" }.orEmpty())
                append("&tmprice=${product.price}")
            }

        // isEnabled is true only when the request has a subscription that reports telemedicine; a
        // null subscription gives false.
        val paymentSuccessRoute = PaymentSuccessRoute(
            consultationDateStartIn = interval.begin,
            consultationDateEndIn = interval.end,
            speciality = args.speciality.name,
            isEnabled = args.subscription?.hasTelemedicine() == true,
            specialityId = args.speciality.id
        )

        // The failure route carries the same tag and the success route, and both routes go into
        // the paywall arguments below.
        val rootScreenRoute = TelemedPaymentFailRoute(
            scenario = scenario,
            additionalParams = orderTag,
            telemedPaywallSuccessNavigator = paymentSuccessRoute
        )

        val paywallArgs =
            SubscriptionInitParams(
                scenario = scenario.value,
                routes = listOf(paymentSuccessRoute, rootScreenRoute),
                extraQuery = orderTag
            )

        return object : NavigationCommand {
            override fun execute(router: ScreenRouter) {
                router.navigateTo(paywallScreenStarter.create(paywallArgs))
            }
        }
    }

    suspend fun buildDoctorRoute(args: AppointmentRequest): NavigationCommand {
        // Assumes the request has a subscription; a null one throws NullPointerException here,
        // before the repository is reached.
        val consultation = telemedKmpRepository.getConsultation(
            subscriptionId = args.subscription!!.subscriptionId,
            policyId = args.subscription?.policyId,
            specialityId = args.speciality.id,
            intervalId = args.interval?.id,
            offerid = args.offer?.offerId,
            note = args.note
        )

        val interval = args.interval
        // Splits the note into one entry per line. An empty note gives an empty list rather than a
        // single empty string, which would otherwise count as a service below.
        val services = consultation.noteForPatient.takeIf { it.isNotEmpty() }?.split("\n").orEmpty()

        if (interval != null) {
            val route = TelemedAppointmentScreen(
                dateStart = interval.begin,
                dateEnd = interval.end,
                resource = args.speciality.name,
                recommendations = services,
                specId = args.speciality.id,
                type = "",
                isEnabled = args.subscription?.hasTelemedicine() == true,
                consultationId = consultation.consultationId
            )

            return object : NavigationCommand {
                override fun execute(router: ScreenRouter) {
                    // A non-empty services list picks the starter that takes services; otherwise
                    // the plain appointment screen is used.
                    if (services.isNotEmpty()) {
                        router.navigateTo(telemedicineAppointmentScreensStarter.createWithServices(route))
                    } else {
                        router.navigateTo(telemedAppointmentScreensStarter.create(route))
                    }
                }
            }
        }

        // Without an interval the consultation is opened directly in the chat
        return buildTelemedRoute(consultation, args.speciality.name)
    }

    private suspend fun buildTelemedRoute(bookingResult: ConsultationKmpModel, speciality: String): NavigationCommand {
        val feedEntry = feedKmpRepository.getFeedEntry(bookingResult.consultationId)

        // Cancellation by either side or completion counts as finished, so the chat opens in its
        // finished state; any other status leaves it open.
        val expired = (feedEntry.status == ConsultationStatus.CanceledByClient ||
                feedEntry.status == ConsultationStatus.CanceledByOperator ||
                feedEntry.status == ConsultationStatus.Completed)

        val paymentSuccessArgs = ChatInitParams(
            chatType = ChatType.TELEMED,
            isFinished = expired,
            consultationId = bookingResult.consultationId,
            consultationHistoryId = bookingResult.chatId,
            speciality = speciality,
            customIssueNumber = bookingResult.issueNumber
        )
        val feedDetailsArgs = ChatParams(bookingResult.consultationId, title = null)

        return object : NavigationCommand {
            override fun execute(router: ScreenRouter) {
                // The three screens are passed in the order home, feed chat, doctor chat, and both
                // chat screens use the consultation id.
                router.newRootChainWith(
                    homeStarter.create(),
                    feedDetailsScreenStarter.createChat(feedDetailsArgs),
                    doctorChatStarter.create(paymentSuccessArgs)
                )
            }
        }
    }
}
