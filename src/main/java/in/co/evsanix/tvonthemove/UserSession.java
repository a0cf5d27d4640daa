package in.co.evsanix.tvonthemove;

/**
 * The application's user-session slot (TVzoneApplication.getUserSession). Declares no fields or
 * methods and holds no state.
 */
class UserSession {
}
