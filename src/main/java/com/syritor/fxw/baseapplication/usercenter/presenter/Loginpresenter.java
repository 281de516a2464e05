/*
 * Presenter for the user-center screens: each public method checks connectivity, calls the
 * matching repository operation, then turns the raw JSON reply into a view callback. On success
 * the reply is parsed with Gson into a response type. A code of 0 counts as success and goes to
 * the view's success method, usually onLoginResult; any other code sends the server's msg to
 * onError, and error text from the repository goes to onError unchanged. The context and
 * lifecycleProvider set once in the constructor are shared by every request: checkNetWork uses the
 * context, and the lifecycleProvider is handed to the repository. Most methods take their view as
 * an argument, but forgetPwd reports to a view stored earlier through setForgetPwdView.
 */
package com.syritor.fxw.baseapplication.usercenter.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.base.http.IResultCallback;
import com.syritor.fxw.baseapplication.base.http.model.TokenResponse;
import com.syritor.fxw.baseapplication.base.presenter.BasePresenter;
import com.syritor.fxw.baseapplication.base.util.NetWorkUtils;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;
import com.syritor.fxw.baseapplication.usercenter.bean.response.LoginResponse;
import com.syritor.fxw.baseapplication.usercenter.bean.response.UserSign;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.InfoView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.PwdView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.VerificateView;
import com.trello.rxlifecycle.LifecycleProvider;

import java.io.File;
import java.util.List;

public class Loginpresenter extends BasePresenter<LoginView> {
    /**
     * Every network operation goes through this repository's callback-based methods; the presenter
     * never calls LoginService itself.
     */
    private LoginRepositiry loginRepositiry;
    /**
     * This is the only view kept in a field. forgetPwd has no view parameter and reads this field
     * in every branch that reports a result, so setForgetPwdView has to run before forgetPwd is
     * called.
     */
    private InfoView forgetPwdView;
    /**
     * context and lifecycleProvider are fields inherited from BasePresenter. checkNetWork reads
     * context, so it has to be set before any request method runs.
     */
    public Loginpresenter(Context context, LoginRepositiry loginRepositiry, LifecycleProvider lifecycleProvider) {
        this.context = context;
        this.loginRepositiry = loginRepositiry;
        this.lifecycleProvider = lifecycleProvider;
    }

    public void login(String phone, String password, String clientId, LoginView view) {
        if (checkNetWork()) {
            // The callback methods run when the repository delivers the reply, after login has
            // already returned; every request in this class passes the same lifecycleProvider.
            loginRepositiry.getLogin(phone, password, clientId, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A new Gson is made for each reply. Text that is not valid JSON for
                    // TokenResponse makes fromJson throw JsonSyntaxException, and nothing in this
                    // callback catches it.
                    TokenResponse loginResponse = new Gson().fromJson(result, TokenResponse.class);
                    // Every method here treats code 0 as success; for example, a reply with code 1
                    // and msg "x" reaches the view as onError("x").
                    if (loginResponse.getCode() == 0) {
                        view.onLoginResult(loginResponse);
                    } else {
                        view.onError(loginResponse.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    // Error text from the repository is forwarded unchanged, through the same
                    // onError the view uses for server msg values.
                    view.onError(result);
                }

                // Left empty because both outcomes are already reported in onSuccess or onError;
                // only feedback and jugeClientVersion use onFinish, to hide their loading
                // indicator.
                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            // When offline the repository is never called, and the view is told synchronously,
            // before login returns.
            view.onError("网络不可用");
        }
    }

    public void loginout(String token, LoginView view) {
        if (checkNetWork()) {
            loginRepositiry.Loginout(token, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Logout only needs code and msg, so the reply is read as a BaseBean, and that
                    // bean, not a token object, is what the view's onLoginResult receives.
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                    if (baseBean.getCode() == 0) {
                        view.onLoginResult(baseBean);
                    } else {
                        view.onError(baseBean.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }

    public void getVerification(String phone,   VerificateView view) {
        if (checkNetWork()) {
            loginRepositiry.getVerification(phone, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                    if (baseBean.getCode() == 0) {
                        // On success the view gets the raw JSON string rather than the parsed
                        // bean, so any fields beyond code and msg have to be read by the view
                        // itself.
                        view.onLoginResult(result);
                    } else {
                        view.onError(baseBean.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }

    /**
     * Handled the same way as login: the reply is read as a TokenResponse, and the whole object
     * goes to the view on code 0.
     */
    public void VerificationLogin(String phone, String code, String clientId, LoginView view) {
        if (checkNetWork()) {
            loginRepositiry.VerificationLogin(phone, code, clientId, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    TokenResponse loginResponse = new Gson().fromJson(result, TokenResponse.class);
                    if (loginResponse.getCode() == 0) {
                        view.onLoginResult(loginResponse);
                    } else {
                        view.onError(loginResponse.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }

    public void setPwd(String token, int uid, String password, PwdView view) {
        if (checkNetWork()) {
            // uid travels as an int here; forgetPwd below targets the same server path with a
            // String uid.
            loginRepositiry.setPwd(token, uid, password, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                    if (baseBean.getCode() == 0) {
                        view.onLoginResult(result);
                    } else {
                        view.onError(baseBean.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }

    /**
     * 设置接收 forgetPwd 结果的界面
     */
    public void setForgetPwdView(InfoView forgetPwdView) {
        // Results go to whichever view is stored when the reply arrives, because the callbacks
        // read this field at that moment rather than capturing it when the request starts.
        this.forgetPwdView = forgetPwdView;
    }

    public void forgetPwd(String uid, String password,String token) {
        if (checkNetWork()) {
            // The arguments arrive as (uid, password, token) but the repository expects (token,
            // uid, password), so they are reordered here.
            loginRepositiry.forgetPwd(token, uid, password, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                    if (baseBean.getCode() == 0) {
                        forgetPwdView.onLoginResult(result);
                    } else {
                        forgetPwdView.onError(baseBean.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    forgetPwdView.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            forgetPwdView.onError("网络不可用");
        }
    };


    public void getInfo(String token, InfoView view) {
        if (checkNetWork()) {
            loginRepositiry.getInfo(token, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The reply is parsed as a LoginResponse, but the view receives only the user
                    // part returned by getUser().
                    LoginResponse loginResponse = new Gson().fromJson(result, LoginResponse.class);
                    if (loginResponse.getCode() == 0) {
                        view.onLoginResult(loginResponse.getUser());
                    } else {
                        view.onError(loginResponse.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }


    public void getUserSig(String token, InfoView view) {
        if (checkNetWork()) {
            loginRepositiry.getUserSig(token, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    UserSign userSign = new Gson().fromJson(result, UserSign.class);
                    if (userSign.getCode() == 0) {
                        // User-signature replies report through a dedicated success callback
                        // instead of onLoginResult.
                        view.getUserSigSuccess(userSign);
                    } else {
                        view.onError(userSign.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }

    public void getIdentifier(String token,int uid, InfoView view) {
        if (checkNetWork()) {
            loginRepositiry.getIdentifier(token,uid, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Identifier replies reuse the UserSign shape but report through
                    // getIdentifierSuccess, so the view can tell the two lookups apart.
                    UserSign userSign = new Gson().fromJson(result, UserSign.class);
                    if (userSign.getCode() == 0) {
                        view.getIdentifierSuccess(userSign);
                    } else {
                        view.onError(userSign.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }



    public void updateHead(String token, File file,LoginView view) {
        if (checkNetWork()) {
            loginRepositiry.updateHead( token, file,new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // On a successful avatar upload the parsed BaseBean goes to the view;
                    // updateGroupImg below does the same for the group image endpoint.
                    BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                    if (bean.getCode() == 0) {
                        view.onLoginResult(bean);
                    } else {
                        view.onError(bean.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }

    public void updateInfo(String token, int sex, String signature, int uid, String userName,InfoView view) {
        if (checkNetWork()) {
            loginRepositiry.updateInfo(token, sex, signature,uid, userName,new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                    if (bean.getCode() == 0) {
                        // InfoView receives a BaseBean here through onLoginResult, while getInfo
                        // sends a user object through the same method.
                        view.onLoginResult(bean);
                    } else {
                        view.onError(bean.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }

    public void updateGroupImg(String token, File file,LoginView view) {
        if (checkNetWork()) {
            loginRepositiry.updateGroupImg( token, file,new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                    if (bean.getCode() == 0) {
                        view.onLoginResult(bean);
                    } else {
                        view.onError(bean.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }

    public void updatePwd(String npassword, String password, PwdView view) {
        if (checkNetWork()) {
            // The token is read from the session stored in SPUtil at call time. If SPUtil's
            // getToken() returns null, this line throws before any request is made.
            loginRepositiry.updatePassword(SPUtil.getInstance().getToken().getToken(), npassword, password, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                    if (bean.getCode() == 0) {
                        view.onLoginResult(result);
                    } else {
                        view.onError(bean.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }

    /**
     * A loading indicator is shown around the upload, and the header token is read from the stored
     * session, as in updatePwd.
     */
    public void feedback(String token, List<File> file, String uid, String content,LoginView view) {
        if (checkNetWork()){
            view.showLoading();
            loginRepositiry.feedBack(SPUtil.getInstance().getToken().getToken(), file,uid,content, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // hideLoading is called in all three callbacks, so the indicator closes
                    // whichever one the repository invokes; a view may be asked to hide it more
                    // than once for one request.
                    view.hideLoading();
                    BaseBean bean= new Gson().fromJson(result,BaseBean.class);
                    if (bean.getCode() == 0) {
                        view.onLoginResult(result);
                    }else {
                        view.onError(bean.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.hideLoading();
                    view.onError(result);
                }

                @Override
                public void onFinish() {
                   view.hideLoading();
                }
            },lifecycleProvider);
        }else {
            view.onError("网络不可用");
        }
    }

    public void loginfo(String token, String divisionCode, String model, Integer type,LoginView view) {
        if (checkNetWork()) {
            // As in updatePwd and feedback, the token sent is the stored session token read
            // through SPUtil.
            loginRepositiry.logininfo(SPUtil.getInstance().getToken().getToken(), divisionCode, model, type, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                    if (baseBean.getCode() == 0) {
                        view.onLoginResult(result);
                    } else {
                        view.onError(baseBean.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.onError(result);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }



    /**
     * The version check also shows the loading indicator and hides it in every callback. On code 0
     * the raw reply is passed on, so the view reads its other fields itself.
     */
    public void jugeClientVersion(String versionCode, Integer type,LoginView view) {
        if (checkNetWork()) {
            view.showLoading();
            loginRepositiry.jugeClientVersion(versionCode, type, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    view.hideLoading();
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                    if (baseBean.getCode() == 0) {
                        view.onLoginResult(result);
                    } else {
                        view.onError(baseBean.getMsg());
                    }
                }

                @Override
                public void onError(String result) {
                    view.hideLoading();
                    view.onError(result);
                }

                @Override
                public void onFinish() {
                  view.hideLoading();
                }
            },lifecycleProvider);
        } else {
            view.onError("网络不可用");
        }
    }
    /**
     * Every request method calls this first. It returns what NetWorkUtils reports for the stored
     * context, and false sends the caller to its offline branch.
     */
    @Override
    protected boolean checkNetWork() {
        if (NetWorkUtils.isNetWorkAvailable(context)) {
            return true;
        }
        return false;
    }
}
