/*
 * Stands in for the printing system in tests: every lookup method returns the one proxy SERVICIO,
 * except the multi-document lookup, which returns none. SERVICIO reports its name and flavors and
 * creates jobs. Each job is a new proxy whose print call decodes the document's bytes as UTF-8 and
 * appends them to IMPRESOS. Methods with no case of their own get an empty default from vacio.
 */
package jalralio.smodulos.print;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * The tests' printer, found by javax.print through META-INF/services: it keeps the text of every
 * job printed on it. The build hides this machine's own printers from the tests.
 */
public class ImpresoraPrueba extends PrintServiceLookup {

    /**
     * Shared by all jobs and read by the tests; the synchronized wrapper keeps adds and reads from
     * different threads from racing.
     */
    public static final List<String> IMPRESOS = Collections.synchronizedList(new ArrayList<>());

    public static final PrintService SERVICIO = (PrintService) Proxy.newProxyInstance(
            ImpresoraPrueba.class.getClassLoader(), new Class<?>[] {PrintService.class}, (proxy, m, args) -> {
                switch (m.getName()) {
                    case "getName":
                    case "toString":
                        return "Prueba";
                    case "createPrintJob":
                        return trabajo();
                    case "isDocFlavorSupported":
                        // Every flavor passes this check, although print below only reads byte
                        // arrays.
                        return true;
                    case "getSupportedDocFlavors":
                        return new DocFlavor[] {DocFlavor.BYTE_ARRAY.AUTOSENSE, DocFlavor.SERVICE_FORMATTED.PAGEABLE,
                            DocFlavor.SERVICE_FORMATTED.PRINTABLE};
                    case "equals":
                        // Only the proxy itself is equal to it, which fits the constant hash code
                        // below.
                        return proxy == args[0];
                    case "hashCode":
                        return 1;
                    default:
                        return vacio(m);
                }
            });

    private static DocPrintJob trabajo() {
        return (DocPrintJob) Proxy.newProxyInstance(ImpresoraPrueba.class.getClassLoader(),
                new Class<?>[] {DocPrintJob.class}, (proxy, m, args) -> {
                    if (m.getName().equals("print")) {
                        // Casts the print data to byte[], so a Doc whose data is a Printable or
                        // Pageable throws ClassCastException here.
                        IMPRESOS.add(new String((byte[]) ((Doc) args[0]).getPrintData(), StandardCharsets.UTF_8));
                        return null;
                    }
                    return m.getName().equals("getPrintService") ? SERVICIO : vacio(m);
                });
    }

    /**
     * Keeps proxy calls from failing when a null result is unboxed: false for boolean, 0 for int,
     * and an empty array for array types. A getSupportedAttributeCategories call, for example,
     * gets an empty Class[].
     */
    private static Object vacio(Method m) {
        Class<?> tipo = m.getReturnType();
        if (tipo == boolean.class) {
            return false;
        }
        if (tipo == int.class) {
            return 0;
        }
        return tipo.isArray() ? Array.newInstance(tipo.getComponentType(), 0) : null;
    }

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        return new PrintService[] {SERVICIO};
    }

    @Override
    public PrintService[] getPrintServices() {
        return new PrintService[] {SERVICIO};
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        // No multi-document services are offered, so such lookups find nothing.
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return SERVICIO;
    }
}
