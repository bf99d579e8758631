/*
 * Stand-in for the outside toolkit class HbaseTool: runs its query form
 * (select cols from table#family where startRowKey='k1' and stopRowKey='k2' [and col op value]...
 * [order by rowKey desc] [limit N]) on HBase.
 */
package sunyu.toolkit.hbase.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.filter.Filter;
import org.apache.hadoop.hbase.util.Bytes;

public class HbaseTool {
    private static final Pattern QUERY = Pattern.compile(
            "select\\s+(.+?)\\s+from\\s+(\\S+)#(\\S+)\\s+where\\s+(.+?)(\\s+order\\s+by\\s+rowKey\\s+desc)?(?:\\s+limit\\s+(\\d+))?\\s*",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern CONDITION = Pattern.compile("`?(\\w+)`?\\s*(!=|>=|<=|=|>|<)\\s*'?(.*?)'?");

    private final Connection connection;

    public HbaseTool(String zookeeper, String znode, int threads, Map<String, String> settings) {
        Configuration conf = HBaseConfiguration.create();
        conf.set("hbase.zookeeper.quorum", zookeeper);
        conf.set("zookeeper.znode.parent", znode);
        if (settings != null) {
            settings.forEach(conf::set);
        }
        try {
            connection = ConnectionFactory.createConnection(conf, Executors.newFixedThreadPool(threads));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<Map<String, String>> select(String sql, Filter filter) {
        List<Map<String, String>> rows = new ArrayList<>();
        select(sql, filter, rows::add);
        return rows;
    }

    public long count(String sql) {
        return select(sql, null).size();
    }

    public void select(String sql, Filter filter, Consumer<Map<String, String>> consumer) {
        Matcher query = QUERY.matcher(sql.trim());
        if (!query.matches()) {
            throw new IllegalArgumentException("unsupported query: " + sql);
        }
        byte[] family = Bytes.toBytes(query.group(3));
        Scan scan = new Scan().addFamily(family).setReversed(query.group(5) != null).setFilter(filter);
        List<Matcher> conditions = new ArrayList<>();
        for (String part : query.group(4).split("(?i)\\s+and\\s+")) {
            Matcher c = CONDITION.matcher(part.trim());
            if (!c.matches()) {
                throw new IllegalArgumentException("unsupported condition: " + part);
            } else if (c.group(1).equalsIgnoreCase("startRowKey")) {
                scan.withStartRow(Bytes.toBytes(c.group(3)), true);
            } else if (c.group(1).equalsIgnoreCase("stopRowKey")) {
                scan.withStopRow(Bytes.toBytes(c.group(3)), true);
            } else {
                conditions.add(c);
            }
        }
        long limit = query.group(6) == null ? Long.MAX_VALUE : Long.parseLong(query.group(6));
        String columns = query.group(1).replaceAll("[`\\s]", "");
        List<String> selected = List.of(("rowKey," + columns).split(","));
        try (Table table = connection.getTable(TableName.valueOf(query.group(2)));
             ResultScanner scanner = table.getScanner(scan)) {
            for (Result result = scanner.next(); result != null && limit > 0; result = scanner.next()) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("rowKey", Bytes.toString(result.getRow()));
                result.getFamilyMap(family).forEach((k, v) -> row.put(Bytes.toString(k), Bytes.toString(v)));
                if (conditions.stream().allMatch(c -> test(row.getOrDefault(c.group(1), ""), c.group(2), c.group(3)))) {
                    if (!columns.equals("*")) {
                        row.keySet().retainAll(selected);
                    }
                    consumer.accept(row);
                    limit--;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean test(String value, String op, String expected) {
        int cmp;
        try {
            cmp = new BigDecimal(value).compareTo(new BigDecimal(expected));
        } catch (NumberFormatException e) {
            cmp = value.compareTo(expected);
        }
        return op.equals("!=") ? cmp != 0 : cmp == 0 && op.contains("=") || cmp > 0 && op.contains(">") || cmp < 0 && op.contains("<");
    }
}
