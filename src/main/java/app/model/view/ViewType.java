/*
 * Lists the view actions that a ViewOperation can carry, from loading and login through payment to
 * closing.
 */
package app.model.view;

public enum ViewType {
    Loading,
    AutoLogin,
    Login,
    ForgetPass,
    ResetPassword,
    ForgetPassCustomerInfo,
    Register,
    PhoneRegister,
    Agreement,
    SaveBitmap,
    Logout,
    Exit,
    Pay,
    WebPay,
    RealName,
    UserCenter,
    UserCenterWeb,
    Dismiss,
    Finish,
}
