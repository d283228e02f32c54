/*
 * Builds the HTML and PDF report for one time-series comparison from results that were already
 * computed. generateReport reads the comparison's entry from the result map and picks the
 * single-run or the comparison layout. It asks a chat service on port 3000 for text about the UI
 * summary, the scenario details, each KPI metric and each deviated metric. These texts, the
 * passed-metric details and the summary figures go into a Thymeleaf context. The template named by
 * Constants.HTML_INPUT is rendered to index.html in a directory named after the comparison id. The
 * same HTML is then parsed by jsoup and rendered by openhtmltopdf into report.pdf, whose path is
 * returned.
 */
package com.dorrerio.dashMon.service;

import com.dorrerio.dashMon.common.CommonUtility;
import com.dorrerio.dashMon.constant.Constants;
import com.dorrerio.dashMon.dto.ReportDataDTO;
import com.dorrerio.dashMon.dto.Request;
import com.dorrerio.dashMon.httpClient.TomcatHttpClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.jsoup.nodes.Document;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;
import org.thymeleaf.templateresolver.FileTemplateResolver;

public class ReportGeneratorService {

	private static final Logger log = LogManager.getLogger(ChangeMachineURLs.class);

	/**
	 * The AI calls run one after another and block. With n KPI metrics and m deviated metrics
	 * there are n + m + 2 POST requests before any file is written. Failed AI calls are absorbed,
	 * but a missing key or wrong type in the result JSON throws ClassCastException or
	 * NullPointerException out of this method.
	 */
	public static String generateReport(String timeSeriesComparisionId, JSONObject compareResultMapObj)
			throws IOException, GeneralSecurityException {

		String dateFormat = "dd-MM-yyyy";

		// Create SimpleDateFormat object
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

		// Format the current date
		String date = sdf.format(new Date());

		JSONObject resultDetails = (JSONObject) compareResultMapObj.get(timeSeriesComparisionId);
		// singleTrReport must be present: a missing value throws NullPointerException when it is
		// unboxed in the if below. True selects the anomalous and non-anomalous arrays and report
		// type 1. False selects the passed and failed arrays and report type 2, with the failed
		// array read from the lower-case key 'failedmetrics'.
		Boolean singleTr = (Boolean) resultDetails.get("singleTrReport");

		JSONArray anomalousResultArray = null;

		JSONArray nonAnomalousResultArray = null;

		JSONArray passResultArray = null;

		JSONArray failResultArray = null;
		
		Integer reportType = null;

		String title = null;

		if (singleTr) {
			reportType = 1;
			title = "Test Run Report";
			nonAnomalousResultArray = (JSONArray) resultDetails.get("nonAnomalousMetrics");
			anomalousResultArray = (JSONArray) resultDetails.get("anomalousMetrics");

		} else {
			reportType = 2;
			title = "Test Run Comparison Report";
			passResultArray = (JSONArray) resultDetails.get("passMetrics");
			failResultArray = (JSONArray) resultDetails.get("failedmetrics");
		}
		
		// These fields are read in both layouts. overallSummery, spelled as in the input, must
		// contain favouriteName and testRuns.
		JSONArray kpiMetricsArray = (JSONArray) resultDetails.get("kpiMetrics");

		JSONObject uiSummary = (JSONObject) resultDetails.get("uiSummary");

		JSONObject overallSummery = (JSONObject) resultDetails.get("overallSummery");
		
		JSONArray testRunDetails = (JSONArray) resultDetails.get("testRunDetails");
		
		JSONArray scenarioDetails = (JSONArray) resultDetails.get("scenarioDetails");

		String favouriteName = overallSummery.get("favouriteName").toString();

		JSONArray testRuns = (JSONArray) overallSummery.get("testRuns");
		
		String url = Constants.DOCKER_PROTOCOL + "://"+  Constants.DOCKER_IP + ":3000/" + "chatSession/v2";

		// One Request object with a JSON content type serves every AI call below; only its payload
		// changes between calls.
		Request request = new Request();

		request.setUrl(url);
		Map<String, String> header = new HashMap<>();
		header.put("Content-Type", "application/json");
		request.setHeader(header);
		
		
		String response=null;
		JsonObject responseObj = new JsonObject();
		
		// A failed call leaves an empty "message", so that section of the report has no AI text
		// rather than the previous section's.
		try {
			
			// The payload sends the text to summarise as 'msg' together with the numeric report
			// type, e.g. {"msg": "<uiSummary JSON>", "reportType": 1}.
			org.json.JSONObject jsonInputObject = new org.json.JSONObject();
			
			jsonInputObject.put("msg", uiSummary.toString());
			
			jsonInputObject.put("reportType", reportType);
			
			System.out.println("Payload: " + jsonInputObject);
			
			request.setPayload(jsonInputObject.toString());
			
			Map<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "POST");
	
			response = (String) resp.get("response");
			
			// The reply must parse to a JSON object with a string 'message'. A reply without that
			// key makes get return null, and the getAsString below then throws outside any catch.
			responseObj = JsonParser.parseString(response).getAsJsonObject();
			
		} catch (Exception e) {
			log.error("Exception occur while requesting summery from AI", e);
			responseObj.addProperty("message", "");
		}
		
		
		

		// totalMetrics comes from the UI summary. deviatedMetrics counts the anomalous entries in
		// single-run mode or the failed entries otherwise, e.g. 40 and 3 for a run with three
		// anomalous metrics.
		int totalMetrics = ((Number) uiSummary.get("totalMetrics")).intValue();
		int deviatedMetrics = (singleTr ? anomalousResultArray : failResultArray).size();
		String overviewText = responseObj.get("message").getAsString();
		
		// Newlines become <br> and tabs four &nbsp;, so the AI text keeps its layout in HTML.
		overviewText= overviewText.replace("\n", "<br>");
		overviewText= overviewText.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");

		// The logo is given to the template as an absolute file URI, so the PDF renderer loads it
		// from the local filesystem.
		String logoPath = "file:///home/header-logo-white.png";
		
		String imagePath = "file:///D:/Report_Generator/images/1.png";
		// This call repeats the overview request, but sends the scenario details as 'msg'.
		try {
			
			org.json.JSONObject jsonInputObject = new org.json.JSONObject();
			
			jsonInputObject.put("msg", scenarioDetails.toString());
			
			jsonInputObject.put("reportType", reportType);
			
			System.out.println("Payload: " + jsonInputObject);
			
			request.setPayload(jsonInputObject.toString());
			
			Map<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "POST");
	
			response = (String) resp.get("response");
			
			responseObj = JsonParser.parseString(response).getAsJsonObject();
			
		} catch (Exception e) {
			log.error("Exception occur while requesting summery from AI", e);
			responseObj.addProperty("message", "");
		}
		
		String scenarioDetailsText = responseObj.get("message").getAsString();
		
		scenarioDetailsText= scenarioDetailsText.replace("\n", "<br>");
		scenarioDetailsText= scenarioDetailsText.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");

		// KPI metrics
		List<ReportDataDTO> kpiMetrics = new ArrayList<>();
		// Each KPI entry needs MetricName, dataSeriesMap and screenShotName. Its dataSeriesMap
		// text is sent for a summary, and the result is stored with the screenshot name and a null
		// details object.
		for (Object obj : kpiMetricsArray) {
			JSONObject kpiMetric = (JSONObject) obj;
			String metricName = kpiMetric.get("MetricName").toString();
			String summary = kpiMetric.get("dataSeriesMap").toString();
			
			try {
				
				org.json.JSONObject jsonInputObject = new org.json.JSONObject();
				
				jsonInputObject.put("msg", summary);
				
				jsonInputObject.put("reportType", reportType);
				
				System.out.println("Payload: " + jsonInputObject);
				
				request.setPayload(jsonInputObject.toString());
				
				Map<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "POST");
		
				response = (String) resp.get("response");
				
				responseObj = JsonParser.parseString(response).getAsJsonObject();
				
				
			} catch (Exception e) {
				log.error("Exception occur while requesting summery from AI", e);
				responseObj.addProperty("message", "");
			}
			
			
			String metricDetailText = responseObj.get("message").getAsString();
			
			metricDetailText= metricDetailText.replace("\n", "<br>");
			metricDetailText= metricDetailText.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
			String path = kpiMetric.get("screenShotName").toString();

			kpiMetrics.add(new ReportDataDTO(metricName, metricDetailText, path, null));
		}

		// Failed / anomalous metrics
		List<ReportDataDTO> failedMetrics = new ArrayList<>();
		List<ReportDataDTO> anomalousMetrics = new ArrayList<>();
		// Only one of the two lists is filled: anomalousMetrics in single-run mode, failedMetrics
		// otherwise. The other list stays empty but is still set in the context.
		if (singleTr) {
			for (Object obj : anomalousResultArray) {
				JSONObject passResult = (JSONObject) obj;
				String metricName = passResult.get("MetricName").toString();
				String summary = passResult.get("dataSeriesMap").toString();
				try {
					
					org.json.JSONObject jsonInputObject = new org.json.JSONObject();
					
					jsonInputObject.put("msg", summary);
					
					jsonInputObject.put("reportType", reportType);
					
					System.out.println("Payload: " + jsonInputObject);
					
					request.setPayload(jsonInputObject.toString());
					
					Map<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "POST");
			
					response = (String) resp.get("response");
					
					responseObj = JsonParser.parseString(response).getAsJsonObject();
					
					
				} catch (Exception e) {
					log.error("Exception occur while requesting summery from AI", e);
					responseObj.addProperty("message", "");
				}
				String metricDetailText = responseObj.get("message").getAsString();
				
				metricDetailText= metricDetailText.replace("\n", "<br>");
				metricDetailText= metricDetailText.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
				String path = passResult.get("screenShotName").toString();
				anomalousMetrics.add(new ReportDataDTO(metricName, metricDetailText, path, null));
			}
		} else {
			for (Object obj : failResultArray) {
				JSONObject passResult = (JSONObject) obj;
				String metricName = passResult.get("MetricName").toString();
				String summary = passResult.get("dataSeriesMap").toString();
				try {
					
					org.json.JSONObject jsonInputObject = new org.json.JSONObject();
					
					jsonInputObject.put("msg", summary);
					
					jsonInputObject.put("reportType", reportType);
					
					System.out.println("Payload: " + jsonInputObject);
					
					request.setPayload(jsonInputObject.toString());
					
					Map<?, ?> resp = TomcatHttpClient.httpsReqRes(request, "POST");
			
					response = (String) resp.get("response");
					
					responseObj = JsonParser.parseString(response).getAsJsonObject();
					
					
				} catch (Exception e) {
					log.error("Exception occur while requesting summery from AI", e);
					responseObj.addProperty("message", "");
				}
				String metricDetailText = responseObj.get("message").getAsString();
				
				metricDetailText= metricDetailText.replace("\n", "<br>");
				metricDetailText= metricDetailText.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
				String path = passResult.get("screenShotName").toString();
				failedMetrics.add(new ReportDataDTO(metricName, metricDetailText, path, null));
			}
		}
		// Pass metrics
		List<ReportDataDTO> passedMetrics = new ArrayList<>();
		List<ReportDataDTO> nonAnomalousMetrics = new ArrayList<>();
		// Passed entries get no AI text. Only the first summary item is read, and its details come
		// from a key built from its testRun number, e.g. testRun 17 gives '17_Details'. testRun
		// must be a JSON integer, which json-simple parses as Long, or the cast fails. An empty
		// summary array throws IndexOutOfBoundsException.
		if (singleTr) {
			for (Object obj : nonAnomalousResultArray) {
				JSONObject passResult = (JSONObject) obj;
				String metricName = passResult.get("MetricName").toString();
				JSONArray summaryArray = (JSONArray) passResult.get("summary");

				JSONObject firstItem = (JSONObject) summaryArray.get(0);
				long testRun = (long) firstItem.get("testRun");

				String dynamicKey = testRun + "_Details";
				JSONObject details = (JSONObject) firstItem.get(dynamicKey);

				nonAnomalousMetrics.add(new ReportDataDTO(metricName, null, null, details));
			}
		} else {
			for (Object obj : passResultArray) {
				JSONObject passResult = (JSONObject) obj;

				String metricName = passResult.get("MetricName").toString();

				JSONArray summaryArray = (JSONArray) passResult.get("summary");

				JSONObject firstItem = (JSONObject) summaryArray.get(0);
				long testRun = (long) firstItem.get("testRun");

				String dynamicKey = testRun + "_Details";
				JSONObject details = (JSONObject) firstItem.get(dynamicKey);

				passedMetrics.add(new ReportDataDTO(metricName, null, null, details));
			}
		}

		// These variable names must match the names the template uses. scenarioDetails carries the
		// AI text, not the raw scenario array.
		Context context = new Context();
		context.setVariable("testRunDetails",testRunDetails);
		context.setVariable("scenarioDetails",scenarioDetailsText);
		context.setVariable("date", date);
		context.setVariable("favouriteName", favouriteName);
		context.setVariable("testRuns", testRuns);

		// Set the variables in the context
		context.setVariable("date", date);
		context.setVariable("overviewText", overviewText);
		context.setVariable("totalMetrics", totalMetrics);
		context.setVariable("deviatedMetrics", deviatedMetrics);
		context.setVariable("logoPath", logoPath); // Path to the logo image
		context.setVariable("title", title);
		context.setVariable("passedMetrics", passedMetrics);
		context.setVariable("failedMetrics", failedMetrics);
		context.setVariable("nonAnomalousMetrics", nonAnomalousMetrics);
		context.setVariable("anomalousMetrics", anomalousMetrics);
		context.setVariable("kpiMetrics", kpiMetrics);

		// Set up the FileTemplateResolver
		FileTemplateResolver resolver = new FileTemplateResolver();
		resolver.setTemplateMode("HTML");

		// Initialize the Thymeleaf TemplateEngine
		TemplateEngine templateEngine = new SpringTemplateEngine();

		templateEngine.setTemplateResolver(resolver);

		String reportDirPath = Constants.REPORT_OUTPUT_PATH + timeSeriesComparisionId;

		// Create the output directory if it doesn't exist
		File reportDir = new File(reportDirPath);
		// The directory is created and its ownership adjusted only when it is absent. An existing
		// directory is reused, and its index.html and report.pdf are overwritten.
		if (!reportDir.exists()) {
			reportDir.mkdirs(); // Create the directory
			CommonUtility.fixOwnership(reportDir);
		}
		
		// Generate HTML report
		String generatedHtml;
		// The rendered HTML is kept in memory for the PDF step and is also saved as index.html.
		// Any failure here is rethrown as RuntimeException, so no PDF is attempted.
		try (StringWriter writer = new StringWriter();
				FileWriter fileWriter = new FileWriter(reportDirPath + "/index.html")) {
			templateEngine.process(Constants.HTML_INPUT, context, writer);
			generatedHtml = writer.toString();
			fileWriter.write(generatedHtml); // Save the HTML to a file
			CommonUtility.fixOwnership(new File(reportDirPath + "/index.html"));
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Error generating HTML", e);
		}

		// Convert HTML to XHTML
		Document xhtml = htmlToXhtml(generatedHtml);

		// Generate PDF report
		String pdfPath = reportDirPath + "/report.pdf";

		xhtmlToPdf(xhtml, pdfPath);
		CommonUtility.fixOwnership(new File(pdfPath));
		
		return pdfPath;
	}

	/**
	 * Parses the generated HTML with jsoup and sets the document's output syntax to XML. The same
	 * DOM is later converted to a W3C document for the PDF renderer.
	 */
	private static Document htmlToXhtml(String html) {
		Document document = Jsoup.parse(html, "UTF-8");
		document.outputSettings().syntax(Document.OutputSettings.Syntax.xml);
		return document;
	}

	/**
	 * Creates the parent directories if needed, then renders the W3C conversion of the jsoup
	 * document into the file. withUri records the output name as the document's URI.
	 * withW3cDocument passes '/' as the base URI for relative resource paths.
	 */
	private static void xhtmlToPdf(Document xhtml, String outputFileName) throws IOException {
		// Create the output directory if it doesn't exist
		File outputFile = new File(outputFileName);
		if (outputFile.getParentFile() != null) {
			outputFile.getParentFile().mkdirs(); // Create directories if they don't exist
		}

		try (OutputStream os = new FileOutputStream(outputFile)) {
			PdfRendererBuilder builder = new PdfRendererBuilder();

			builder.withUri(outputFileName);
			builder.toStream(os);
			builder.withW3cDocument(new W3CDom().fromJsoup(xhtml), "/");
			builder.run();
		}
	}
}
