// Stand-in for the app's server: office calls (banks and loan products, loan applications, policy guides).
package standin;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class OfficeApi {
    public static void register(Server s) throws Exception {
        JSONObject office = Store.data("office");
        final JSONArray banks = office.getJSONArray("banks"), policies = office.getJSONArray("policies");
        final JSONArray bankRows = new JSONArray(), policyRows = new JSONArray();
        final List<String> bankText = new ArrayList<String>();
        for (int i = 0; i < banks.length(); i++) {
            JSONObject b = banks.getJSONObject(i);
            s.page(b.getString("V_BANK_PATH"), b.getString("V_BANK_NAME"), "<p>" + Server.esc(b.getString("text")) + "</p>");
            JSONArray products = b.getJSONArray("PRODUCTLIST"), prow = new JSONArray();
            StringBuilder text = new StringBuilder(b.getString("V_BANK_NAME"));
            for (int j = 0; j < products.length(); j++) {
                JSONObject p = products.getJSONObject(j);
                s.page(p.getString("V_P_PATH"), p.getString("V_P_NAME"), "<p>" + Server.esc(b.getString("V_BANK_NAME"))
                        + "</p><p>" + Server.esc(p.getString("text")) + "</p>");
                prow.put(pick(p, "I_P_ID", "V_P_NAME", "V_P_PATH"));
                text.append('|').append(p.getString("V_P_NAME"));
            }
            bankRows.put(pick(b, "I_BANK_ID", "V_BANK_NAME", "V_BANK_PATH").put("PRODUCTLIST", prow));
            bankText.add(text.toString());
        }
        for (int i = 0; i < policies.length(); i++) {
            JSONObject p = policies.getJSONObject(i);
            s.page(p.getString("V_PP_PATH"), p.getString("V_PP_NAME"), "<p>" + Server.esc(p.getString("text")) + "</p>");
            JSONArray children = p.getJSONArray("CHILDLIST"), crow = new JSONArray();
            for (int j = 0; j < children.length(); j++) {
                JSONObject c = children.getJSONObject(j);
                s.page(c.getString("V_PR_HTML_PATH"), c.getString("title"), "<p>" + Server.esc(c.getString("text")) + "</p>");
                crow.put(pick(c, "V_PR_HTML_PATH"));
            }
            policyRows.put(pick(p, "I_PP_ID", "V_PP_NAME", "V_PP_PATH").put("CHILDLIST", crow));
        }

        s.on("/eynb/ebs/loan/bank/interface/bankList", r -> {
            String kw = r.str("keyword");
            JSONArray hits = new JSONArray();
            for (int i = 0; i < bankRows.length(); i++) {
                if (bankText.get(i).contains(kw)) {
                    hits.put(bankRows.get(i));
                }
            }
            JSONArray page = Server.page(hits, r.para.optInt("pageNumber", 1));
            return (page.length() == 0 ? Server.fail("没找到有效的银行信息") : Server.ok(page)).put("url", r.base);
        });
        s.on("/eynb/ebs/loan/application/interface/add", r -> {
            JSONObject u = Store.user(r.str("token"));
            JSONObject bank = Server.find(banks, "I_BANK_ID", r.str("I_BANK_ID"));
            JSONObject product = bank == null ? null
                    : Server.find(bank.getJSONArray("PRODUCTLIST"), "I_P_ID", r.str("I_P_ID"));
            if (u == null) {
                return Server.html("贷款申请", "<p>请先登录后再申请贷款。</p>");
            }
            if (product == null) {
                return Server.html("贷款申请", "<p>未找到该贷款产品。</p>");
            }
            JSONObject loan = new JSONObject().put("id", Store.nextId()).put("mobile", u.getString("mobile"))
                    .put("bank", bank.getString("V_BANK_NAME")).put("product", product.getString("V_P_NAME"))
                    .put("time", Store.now()).put("status", "已受理");
            Store.loans.add(loan);
            return Server.html("贷款申请", "<p>" + Server.esc(u.getString("nickName")) + "（" + Server.esc(u.getString("mobile"))
                    + "），您向" + Server.esc(loan.getString("bank")) + "申请的“" + Server.esc(loan.getString("product"))
                    + "”已提交，申请编号" + loan.getString("id") + "。银行工作人员将在3个工作日内与您联系。</p>");
        });
        s.on("/eynb/ebs/guide/policy/interface/policyList", r -> {
            String kw = r.str("keyword");
            JSONArray hits = new JSONArray();
            for (int i = 0; i < policyRows.length(); i++) {
                if (policyRows.getJSONObject(i).getString("V_PP_NAME").contains(kw)) {
                    hits.put(policyRows.get(i));
                }
            }
            return Server.ok(Server.page(hits, r.para.optInt("pageNumber", 1))).put("url", r.base);
        });
    }

    private static JSONObject pick(JSONObject o, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            out.put(k, o.get(k));
        }
        return out;
    }
}
