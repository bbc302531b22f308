package stubs.market;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the outside market-data servers the app fetches from (option chains, futures,
 * NSE-style chain, market status, FII/DII days). A small HTTP server on localhost that computes every answer from
 * its own state and the request: each index's spot moves with the clock, weekly expiries count from
 * today, monthly expiries (futures and options) fall on the index's last expiry weekday of the month,
 * strikes sit around the spot, premiums come from a Black-Scholes price of spot, strike and days to expiry, OI from the strike's distance to the spot, futures from spot and days to expiry.
 * Point the app at it with SharedPreferences niota_settings_shared_preference api_base_url.
 * Start: java -cp <classes> stubs.market.MarketDataServer <port> [closed]
 */
public class MarketDataServer {
    /** Answers a request from its query parameters with a JSON text. */
    public interface Handler {
        String answer(Map<String, String> query);
    }

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    static final double SIGMA = 0.15;

    public final HttpServer server;
    /** The market-status answer reports Open while this is set. */
    public volatile boolean marketOpen = true;
    /** While set, every path answers 503, as an unreachable feed would. */
    public volatile boolean failing = false;

    public MarketDataServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String chain = "/v1/api/option_chain_service/v1/option_chain/derivatives/";
        handle(chain + "nifty", q -> chain("NIFTY", q.get("expiry")));
        handle(chain + "nifty-bank", q -> chain("BANKNIFTY", q.get("expiry")));
        handle("/api/v1/future/", q -> futures());
        handle("/api/option-chain-indices", q -> nseChain("BANKNIFTY".equals(q.get("symbol")) ? "BANKNIFTY" : "NIFTY"));
        handle("/api/marketStatus", q -> marketStatus());
        handle("/api/v1/fiidiidata/", q -> fiiDiiDays());
    }

    public static void main(String[] args) throws IOException {
        MarketDataServer s = new MarketDataServer(Integer.parseInt(args[0]));
        s.marketOpen = !(args.length > 1 && args[1].equals("closed"));
        s.start();
        System.out.println("market-data stand-in on http://127.0.0.1:" + s.port());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Serves path (and the paths under it) with h; a 200 JSON answer, or 503 while failing. */
    public void handle(String path, Handler h) {
        server.createContext(path, ex -> {
            byte[] body = failing ? new byte[0] : h.answer(query(ex)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(failing ? 503 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
    }

    static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    // ---- market state ----

    static double base(String index) {
        return index.equals("NIFTY") ? 22500 : 48000;
    }

    static int step(String index) {
        return index.equals("NIFTY") ? 50 : 100;
    }

    /** Spot now: the previous close moved by two slow waves of the clock. */
    public double spot(String index) {
        double s = System.currentTimeMillis() / 1000.0;
        return round2(base(index) * (1 + 0.004 * Math.sin(2 * Math.PI * s / 600) + 0.0015 * Math.sin(2 * Math.PI * s / 47)));
    }

    /** The weekday an index's contracts expire on: Thursday for NIFTY, Wednesday for BANKNIFTY. */
    static DayOfWeek expiryDay(String index) {
        return index.equals("NIFTY") ? DayOfWeek.THURSDAY : DayOfWeek.WEDNESDAY;
    }

    /** The next four weekly expiries from today, on the index's expiry weekday. */
    public List<LocalDate> weeklyExpiries(String index) {
        LocalDate first = LocalDate.now().with(TemporalAdjusters.nextOrSame(expiryDay(index)));
        List<LocalDate> l = new ArrayList<>();
        for (int i = 0; i < 4; i++) l.add(first.plusWeeks(i));
        return l;
    }

    /** Option expiries: the four weeklies, then the monthly futures expiries beyond them. */
    public List<LocalDate> expiries(String index) {
        List<LocalDate> l = weeklyExpiries(index);
        for (LocalDate e : futureExpiries(index)) if (!l.contains(e)) l.add(e);
        return l;
    }

    /** Monthly futures expiries: the index's last expiry weekday of this month (next month once passed) and the two after. */
    public List<LocalDate> futureExpiries(String index) {
        List<LocalDate> l = new ArrayList<>();
        LocalDate m = LocalDate.now();
        while (l.size() < 3) {
            LocalDate last = m.with(TemporalAdjusters.lastInMonth(expiryDay(index)));
            if (!last.isBefore(LocalDate.now())) l.add(last);
            m = m.plusMonths(1).withDayOfMonth(1);
        }
        return l;
    }

    static double years(LocalDate expiry, int extraDays) {
        return (ChronoUnit.DAYS.between(LocalDate.now(), expiry) + extraDays + 0.5) / 365.0;
    }

    static double cdf(double x) {
        double t = 1 / (1 + 0.3275911 * Math.abs(x) / Math.sqrt(2));
        double e = t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429))));
        double erf = 1 - e * Math.exp(-x * x / 2);
        return 0.5 * (1 + (x >= 0 ? erf : -erf));
    }

    /** Black-Scholes premium (no rate), on the 0.05 tick and at least one tick. */
    static double premium(boolean call, double spot, int strike, double t) {
        double v = SIGMA * Math.sqrt(t);
        double d1 = (Math.log(spot / strike) + v * v / 2) / v;
        double c = spot * cdf(d1) - strike * cdf(d1 - v);
        double p = call ? c : c - spot + strike;
        return Math.max(0.05, Math.round(p * 20) / 20.0);
    }

    static double round2(double x) {
        return Math.round(x * 100) / 100.0;
    }

    /** One side's figures, under the feed's key names (groww-style, or NSE-style when nse). */
    String side(String index, boolean call, int strike, LocalDate expiry, boolean nse) {
        double spot = spot(index), close = base(index);
        double ltp = premium(call, spot, strike, years(expiry, 0));
        double prev = premium(call, close, strike, years(expiry, 1));
        double change = round2(ltp - prev), pct = round2(change * 100 / prev);
        // Open interest peaks a little out of the money on each side and falls with the weeks left.
        double centre = call ? spot * 1.01 : spot * 0.99;
        double d = (strike - centre) / (spot * 0.02);
        long oi = Math.round(3_000_000 * Math.exp(-d * d) / (1 + years(expiry, 0) * 52)) + 1000;
        long prevOi = oi * 95 / 100;
        long vol = oi * 3 + (System.currentTimeMillis() / 1000) % 100_000;
        double high = Math.max(ltp, prev), low = Math.min(ltp, prev);
        if (nse) {
            return "{\"lastPrice\":" + ltp + ",\"change\":" + change + ",\"pChange\":" + pct + ",\"open\":" + prev + ",\"high\":" + high
                    + ",\"low\":" + low + ",\"close\":" + prev + ",\"openInterest\":" + oi + ",\"changeinOpenInterest\":" + (oi - prevOi)
                    + ",\"totalTradedVolume\":" + vol + "}";
        }
        return "{\"ltp\":" + ltp + ",\"dayChange\":" + change + ",\"dayChangePerc\":" + pct + ",\"openInterest\":" + oi
                + ",\"prevOpenInterest\":" + prevOi + ",\"volume\":" + vol + ",\"open\":" + prev + ",\"high\":" + high + ",\"low\":" + low
                + ",\"close\":" + prev + "}";
    }

    /** Twenty strikes either side of the at-the-money strike. */
    List<Integer> strikes(String index) {
        int st = step(index), atm = (int) Math.round(spot(index) / st) * st;
        List<Integer> l = new ArrayList<>();
        for (int k = atm - 20 * st; k <= atm + 20 * st; k += st) l.add(k);
        return l;
    }

    String chain(String index, String expiryParam) {
        List<LocalDate> expiries = expiries(index);
        LocalDate expiry = expiryParam != null ? LocalDate.parse(expiryParam, ISO) : expiries.get(0);
        StringBuilder sb = new StringBuilder("{\"optionChain\":{\"expiryDetailsDto\":{\"currentExpiry\":\"")
                .append(expiries.get(0).format(ISO)).append("\",\"expiryDates\":[");
        for (int i = 0; i < expiries.size(); i++) sb.append(i > 0 ? "," : "").append('"').append(expiries.get(i).format(ISO)).append('"');
        sb.append("]},\"optionChains\":[");
        List<Integer> strikes = strikes(index);
        for (int i = 0; i < strikes.size(); i++) {
            int k = strikes.get(i);
            sb.append(i > 0 ? "," : "").append("{\"strikePrice\":").append(k * 100L)
                    .append(",\"callOption\":").append(side(index, true, k, expiry, false))
                    .append(",\"putOption\":").append(side(index, false, k, expiry, false)).append('}');
        }
        double spot = spot(index), close = base(index);
        return sb.append("]},\"livePrice\":{\"ltp\":").append(spot).append(",\"dayChange\":").append(round2(spot - close))
                .append(",\"dayChangePerc\":").append(round2((spot - close) * 100 / close)).append(",\"open\":").append(close)
                .append(",\"high\":").append(Math.max(spot, close)).append(",\"low\":").append(Math.min(spot, close))
                .append(",\"close\":").append(close).append("}}").toString();
    }

    String futures() {
        StringBuilder sb = new StringBuilder("{\"data\":[");
        String sep = "";
        for (String index : new String[]{"NIFTY", "BANKNIFTY"}) {
            for (LocalDate e : futureExpiries(index)) {
                double spot = spot(index), close = base(index);
                double ltp = round2(spot * (1 + 0.07 * years(e, 0))), prev = round2(close * (1 + 0.07 * years(e, 1)));
                long oi = Math.round(12_000_000 / (1 + years(e, 0) * 12));
                sb.append(sep).append("{\"instrument_name\":\"").append(index).append("|0|FUT|").append(e.format(KEY))
                        .append("\",\"ltp\":\"").append(ltp).append("\",\"change\":\"").append(round2((ltp - prev) * 100 / prev))
                        .append("\",\"open\":\"").append(prev).append("\",\"high\":\"").append(Math.max(ltp, prev))
                        .append("\",\"low\":\"").append(Math.min(ltp, prev)).append("\",\"close\":\"").append(prev)
                        .append("\",\"oi\":\"").append(oi).append("\",\"prev_oi\":\"").append(oi * 97 / 100)
                        .append("\",\"vol\":\"").append(oi / 4).append("\"}");
                sep = ",";
            }
        }
        return sb.append("]}").toString();
    }

    String nseChain(String index) {
        StringBuilder sb = new StringBuilder("{\"records\":{\"data\":[");
        String sep = "";
        for (LocalDate e : expiries(index)) {
            for (int k : strikes(index)) {
                sb.append(sep).append("{\"expiryDate\":\"").append(e.format(KEY)).append("\",\"strikePrice\":").append(k)
                        .append(",\"CE\":").append(side(index, true, k, e, true)).append(",\"PE\":").append(side(index, false, k, e, true)).append('}');
                sep = ",";
            }
        }
        return sb.append("]}}").toString();
    }

    static final String[] FII_GROUPS = {"if", "sf", "ioc", "iop", "soc", "sop"};
    static final long[] FII_BASE = {150_000, 2_000_000, 1_500_000, 1_800_000, 900_000, 600_000};

    /**
     * FII/DII figures for each weekday of the last twelve weeks up to today, oldest first. Each day's
     * numbers come from its date: cash and futures amounts in crore, and FII long/short positions of
     * index/stock futures, calls and puts that move by that day's change from the day before, drawn
     * back towards a usual level (counted from 2020, so a date's figures do not depend on the day
     * they are asked for).
     */
    String fiiDiiDays() {
        long[] pos = new long[12];
        for (int g = 0; g < 6; g++) pos[2 * g] = pos[2 * g + 1] = FII_BASE[g];
        StringBuilder sb = new StringBuilder("{\"data\":[");
        LocalDate first = LocalDate.now().minusWeeks(12);
        for (LocalDate d = LocalDate.of(2020, 1, 1); !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
            if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
            java.util.Random r = new java.util.Random(d.toEpochDay());
            double fii = round2((r.nextDouble() - 0.5) * 6000);
            StringBuilder day = new StringBuilder("{\"date\":\"").append(d.format(ISO)).append("\",\"fii_cm\":").append(fii)
                    .append(",\"dii_cm\":").append(round2(-fii * 0.7 + (r.nextDouble() - 0.5) * 2000))
                    .append(",\"fii_fna\":").append(round2((r.nextDouble() - 0.5) * 4000))
                    .append(",\"fii_foa\":").append(round2(20000 + r.nextDouble() * 15000));
            for (int i = 0; i < 12; i++) {
                long change = Math.round((r.nextDouble() - 0.5) * 0.08 * pos[i] + 0.05 * (FII_BASE[i / 2] - pos[i]));
                pos[i] += change;
                String key = "fii_" + FII_GROUPS[i / 2] + (i % 2 == 0 ? "l" : "s");
                day.append(",\"").append(key).append("\":").append(pos[i]).append(",\"").append(key).append("c\":").append(change);
            }
            if (!d.isBefore(first)) sb.append(sb.length() > 9 ? "," : "").append(day).append('}');
        }
        return sb.append("]}").toString();
    }

    String marketStatus() {
        double spot = spot("NIFTY"), close = base("NIFTY");
        return "{\"marketState\":[{\"market\":\"Capital Market\",\"marketStatus\":\"" + (marketOpen ? "Open" : "Closed")
                + "\",\"tradeDate\":\"" + LocalDate.now().format(KEY) + "\",\"index\":\"NIFTY 50\",\"last\":" + spot
                + ",\"variation\":" + round2(spot - close) + ",\"percentChange\":" + round2((spot - close) * 100 / close)
                + ",\"marketStatusMessage\":\"" + (marketOpen ? "Normal Market is Open" : "Market is Closed") + "\"}]}";
    }
}
